/*
 * Reads the current portal's self description and turns four of its settings into a
 * Basemap3DProperties value. The self URL is built from portal.url, and the response is turned to
 * text and parsed again as a JSONObject; any failure on this path yields null instead.
 */
package com.esri.earth.basemap.repository

import com.sytenix.portal.Portal
import com.esri.earth.portal.repository.PortalHelper
import org.json.JSONObject

/**
 *  根据portal环境获取底图的配置信息：默认底图搜索关键字，3D底图分组关键字
 */
internal class Basemap3DPropertiesFetcher(
    private val portal: Portal
) {
    /**
     * @return Basemap3DProperties or null
     */
    suspend fun fetch() : BasemapRepository.Basemap3DProperties? = try {
        val portalSelfUrl = PortalHelper.getPortalSelfUrl(portal.url)
        val respJson = PortalHelper.requestPortalInfo(portalSelfUrl).toString()

        JSONObject(respJson).run {
            // Missing keys do not fail: the booleans default to false and optString gives an empty
            // string.
            BasemapRepository.Basemap3DProperties(
                optBoolean("use3dBasemaps",false),
                optString("3DBasemapGalleryGroupQuery"),
                optBoolean("useDefault3dBasemap",false),
                optString("default3DBasemapQuery")
            )
        }
    } catch (e : Throwable){
        // Every Throwable is printed here and the caller receives null.
        e.printStackTrace()
        null
    }

}
