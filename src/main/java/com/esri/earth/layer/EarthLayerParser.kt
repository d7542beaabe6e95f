/*
 * Turns a portal item or a service, package or portal-item URL into a map, scene or layer object,
 * posts each outcome on layerSharedFlow and also returns it. parseServiceLayer picks the route. A
 * given PortalItem, or any URL that is not a portal-item URL, goes to LayerFactory. A portal-item
 * URL goes through getPortalItem, which finds or creates the matching portal, then parsePortalItem
 * loads the item and converts it by type.
 */
package com.esri.earth.layer

import com.sytenix.LoadStatus
import com.sytenix.mapping.ArcGISMap
import com.sytenix.mapping.ArcGISScene
import com.sytenix.mapping.PortalItem
import com.sytenix.portal.Portal
import com.sytenix.portal.PortalItemType
import com.esri.earth.layer.entity.LayerType
import com.esri.earth.layer.helper.LayerFactory
import com.esri.earth.portal.repository.PortalHelper
import com.esri.earth.portal.repository.PortalMangerRepository
import com.esri.toolkit.framework.flow.ReadPipelineFlow
import com.esri.toolkit.layer.interfaces.ILayerParser
import com.esri.toolkit.utils.StringHelper
import java.util.regex.Pattern
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EarthLayerParser : ILayerParser() {


    /**
     * Receives every outcome of parseServiceLayer: the created object, a caught Exception, or the
     * string "failed". Collectors must therefore check the type of each value.
     */
    var layerSharedFlow = ReadPipelineFlow<Any>("", false)


    /**
     * A null result, such as a factory that produced nothing, is posted as the string "failed"
     * rather than null.
     */
    private fun emitResult(result: Any? = null) {
        if (result == null) layerSharedFlow?.postValue("failed")
        else layerSharedFlow?.postValue(result)
    }

    override suspend fun parseServiceLayer(
        url: String?,
        parameters: HashMap<String, Any>?,
        portalItems: PortalItem?
    ): Any? {
        // An ordinary Exception is posted and returned, not thrown, so callers must check whether
        // the returned value is an Exception.
        return try {
            var layer: Any? = null
            if (portalItems != null) {
                val layerFactory = LayerFactory()
                layer = layerFactory.createLayer(portalItems, parameters)
            } else {
                if (url?.isNotEmpty() == true) {
                    // GetLayerTpye classifies the URL. Only PortalItem URLs need the portal
                    // lookup; every other type, Unknown included, is handed to LayerFactory.
                    val layerType = LayerHelper.GetLayerTpye(url)
                    if (layerType == LayerType.PortalItem) {
                        layer = getPortalItem(url, parameters)
                    } else {

                        val layerFactory = LayerFactory()
                        layer = layerFactory.createLayer(url.toString(), layerType, parameters)


                    }
                } else {
                    throw Exception("DataOfOtherFormat")
                }
            }

            emitResult(layer)
            return layer

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            layerSharedFlow?.postValue(e)
            return e
        } catch (e: Throwable) {
            // Other throwables post "failed" so listeners still get an answer, then propagate.
            emitResult()
            throw e
        }
    }

    private suspend fun getPortalItem(url: String, hashMap: HashMap<String, Any>?): Any? {
        return withContext(Dispatchers.Default) {
            // Extract the portal URL and the item id from the item URL
            var ID: String? = null
            var portalUrl: String? = null
            if (url.contains("/sharing/rest/content/items/")) {
                val pattern = Pattern.compile(
                    "(?<portalurl>https?.*)/sharing/rest/content/items/(?<itemid>[^/]+)",
                    Pattern.CASE_INSENSITIVE
                )
                val matcher = pattern.matcher(url)
                if (matcher.find()) {
                    portalUrl = matcher.group("portalurl")
                    ID = matcher.group("itemid");
                }
            } else if (url.contains("item.html?id=")) {
                val separatorPosition = url.indexOf('?')
                portalUrl = PortalHelper.correctPortalUrl(url.substring(0, url.indexOf("item.html?id=")))
                var params: String? = url.substring(separatorPosition + 1);
                params = if (params!!.startsWith("id=")) params.substring(
                    params.indexOf("id=") + 3,
                    params.length
                ) else null
                ID = params
            }

            var portal: Portal? = null
            val portalList = PortalMangerRepository.instance.portalList
            for (i in portalList.indices) {
                if (StringHelper.equals(
                        portalList[i].url,
                        portalUrl
                    )
                ) {
                    portal = portalList[i]
                    break
                }
            }
            // A URL of neither form leaves portalUrl null, so the !! here throws a
            // NullPointerException, which parseServiceLayer catches as an Exception.
            if (portal == null) {
                val loadStatus = PortalHelper.createPortal(portalUrl!!)
                if (loadStatus.value == LoadStatus.Loaded) {
                    portal = PortalMangerRepository.instance.getPortalByURL(portalUrl)
                    return@withContext parsePortalItem(PortalItem(portal!!, ID!!), hashMap = hashMap)
                } else {
                    // This failure is returned rather than thrown, so parseServiceLayer posts it
                    // through emitResult as a result. The known-portal path below throws instead.
                    return@withContext Exception((loadStatus.value as LoadStatus.FailedToLoad).error)
                }
            } else if (portal.loadStatus.value == LoadStatus.Loaded) {
                return@withContext parsePortalItem(PortalItem(portal, ID!!), hashMap = hashMap)
            }else{
                throw Exception((portal.loadStatus.value as LoadStatus.FailedToLoad).error)

            }


        }
    }




    /**
     * Loads the item on the default dispatcher. A web scene becomes an ArcGISScene, a web map an
     * ArcGISMap, and any other type goes to LayerFactory. A failed load yields an Exception value,
     * and any other status yields null.
     */
    suspend fun parsePortalItem(portalItem: PortalItem, hashMap: HashMap<String, Any>?) =
        withContext(Dispatchers.Default) {
            portalItem.load().getOrThrow()
            return@withContext if (portalItem.loadStatus.value == LoadStatus.Loaded) {
                when (portalItem.type) {
                    PortalItemType.WebScene -> ArcGISScene(portalItem)
                    PortalItemType.WebMap -> ArcGISMap(portalItem)
                    else -> {
                        LayerFactory().createLayer(portalItem, hashMap)
                    }
                }
            } else if(portalItem.loadStatus.value is LoadStatus.FailedToLoad){
                Exception( (portalItem.loadStatus.value as  LoadStatus.FailedToLoad).error)
            }else null

        }

}
