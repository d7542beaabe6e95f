package com.esri.toolkit.net.interfaces

/**
 * 网络请求对外接口
 */
interface IEarthWebRequest {
    /**
     * Get请求
     * @param url
     * @return
     */
    suspend fun get(url: String?): String?

    /**
     * Post请求
     * @param url
     * @param hashMap
     * @return
     */
    suspend fun post(url: String?, hashMap: HashMap<String, Any>): String?
}
