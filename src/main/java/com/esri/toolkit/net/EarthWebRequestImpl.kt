/*
 * Fetches text from web services through the shared ArcGISEnvironment HTTP client, whose
 * User-Agent and referer headers are added by the companion. get and getOrThrowException both
 * refuse URLs that UrlParserHelper cannot format and rewrite the URL with checkJsonParameters.
 * They then run the request and return the body, mapping a literal null body to an empty string.
 * They differ only in whether a request failure becomes an empty string or an exception.
 */
package com.esri.toolkit.net

import android.content.Context
import com.sytenix.ArcGISEnvironment
import com.sytenix.httpcore.Request
import com.esri.toolkit.net.interfaces.IEarthWebRequest
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.UrlParserHelper
import java.util.HashMap

open class EarthWebRequestImpl : IEarthWebRequest {

    companion object {

        private const val RequestHeaderReferer: String = "http//:www.app-vendor.example/earth-client/APP_ID_PLACEHOLDER"

        /**
         * Init RequestHeader
         */
        @JvmStatic
        fun initRequestConfiguration(mContext : Context){
            // The User-Agent carries the app's version name, read by PackTools from the given
            // context.
            ArcGISEnvironment.arcGISHttpClient.addAdditionalRequestHeader(
                "User-Agent","ArcGISEarth/"+PackTools.getAppVersionCodeName(mContext))

            ArcGISEnvironment.arcGISHttpClient.addAdditionalRequestHeader(
                "referer", RequestHeaderReferer);
        }

        /**
         * Check if json string is useful
         */
        @JvmStatic
        fun isResponseUseful(content : String? = null) : Boolean{
            return ! content.isNullOrEmpty()
        }
    }

    /**
     * Every failure path returns an empty string, so callers cannot tell a failed request from an
     * empty reply.
     */
    override suspend fun get(url: String?): String {
        if ( url.isNullOrEmpty() ){
            return ""
        }

        /**
         * Format url and get useable request url
         */
        val (formatted, _) = UrlParserHelper.formatEarthWebRequestURL(url)
        // Only the success flag of formatEarthWebRequestURL is used here; the request is built
        // from the original url.
        if (! formatted ) {
            return ""
        }

        try {
            val requestUrl = UrlParserHelper.checkJsonParameters(url)

            val request = Request.builder().url(requestUrl).build()
            val response = ArcGISEnvironment.arcGISHttpClient.execute(request).getOrNull()
            val body = response?.body

            body?.let { content ->
                val resultContent = content.string()

                // A body reading null in any letter case, such as a JSON null reply, is treated
                // like no content.
                return if ( resultContent == null || resultContent.equals("null", true) ) {
                    ""
                } else {
                    resultContent
                }
            }

        }catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    suspend fun getOrThrowException(url: String?): String {
        if ( url.isNullOrEmpty() ){
            return ""
        }

        /**
         * Format url and get useable request url
         */
        val (formatted, _) = UrlParserHelper.formatEarthWebRequestURL(url)
        if (! formatted ) {
            return ""
        }

        val requestUrl = UrlParserHelper.checkJsonParameters(url)
        val request = Request.builder().url(requestUrl).build()
        // getOrThrow rethrows the client's failure, so request errors reach the caller instead of
        // becoming an empty string.
        val response = ArcGISEnvironment.arcGISHttpClient.execute(request).getOrThrow()
        val body = response.body

        body?.let { content ->
            val resultContent = content.string()

            return if ( resultContent == null || resultContent.equals("null", true) ) {
                ""
            } else {
                resultContent
            }
        }.run {
            return ""
        }

    }

    override suspend fun post(url: String?, hashMap: HashMap<String, Any>): String {
        if ( url.isNullOrEmpty() ){
            throw IllegalStateException("url can not be null or empty")
        }

        return ""
    }

    /**
     * Set request params
     *
     */
    private fun setPostRequestParams(hashMap: HashMap<String,Any>) : List<Request.Parameter> {
        var parameters = ArrayList<Request.Parameter>()
        try {
            val keys = hashMap.keys
            for (key in keys) {
                parameters.add(Request.Parameter(key.toString(), hashMap[key].toString()))
            }
            return parameters
        }catch (e: Exception) {
            e.printStackTrace()
        }

        return parameters
    }
}
