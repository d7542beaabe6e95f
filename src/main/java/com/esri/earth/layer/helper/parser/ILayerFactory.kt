/*
 * Default suspend helpers that build vector tiled, KML and OGC 3D Tiles layers on the IO
 * dispatcher. Each takes either a portal item or a URL, and the item wins when both are given. A
 * null item with an empty URL returns null instead of a layer.
 */
package com.esri.earth.layer.helper.parser

import com.sytenix.mapping.PortalItem
import com.sytenix.mapping.kml.KmlDataset
import com.sytenix.mapping.layers.ArcGISVectorTiledLayer
import com.sytenix.mapping.layers.KmlLayer
import com.sytenix.mapping.layers.Ogc3DTilesLayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

interface ILayerFactory {

    suspend fun createVectorTiledLayer(url: String = "", item: PortalItem? = null): ArcGISVectorTiledLayer? =
        withContext(Dispatchers.IO) {
            return@withContext if (item != null) {
                ArcGISVectorTiledLayer(item)
            }else if (url.isNotEmpty()){
                ArcGISVectorTiledLayer(url)
            }else null
        }

    suspend fun createKmlLayer(url: String = "", item: PortalItem? = null): KmlLayer? =
        withContext(Dispatchers.IO) {
            return@withContext if (item != null){
                KmlLayer(item)
            }else if (url.isNotEmpty()){
                KmlLayer(KmlDataset(url))
            } else null
        }

    /**
     * Unlike the two methods above, this one takes the portal item before the URL, so callers
     * passing arguments by position must swap the order.
     */
    suspend fun createOgc3DTilesLayer(portalItem: PortalItem? = null, url: String = ""): Ogc3DTilesLayer? =
        withContext(Dispatchers.IO) {
            return@withContext if (portalItem != null){
                Ogc3DTilesLayer(portalItem)
            }else if (url.isNotEmpty()){
                Ogc3DTilesLayer(url)
            }else null
        }
}
