/*
 * Builds layer objects for a map or scene from three kinds of input: a portal item, a service URL
 * with a declared LayerType, or a local file path. Each createLayer overload dispatches on the
 * input type. Remote services go through a new ArcGISServiceParser for each call, and the other
 * kinds go through helper creation calls. Map services also need a SceneViewTilingScheme, passed
 * in the parameters map under the key "sceneViewTilingScheme". All three entry points are suspend
 * functions, so callers must invoke them from a coroutine.
 */
package com.esri.earth.layer.helper

import com.sytenix.mapping.PortalItem
import com.sytenix.mapping.kml.KmlDataset
import com.sytenix.mapping.layers.ArcGISTiledLayer
import com.sytenix.mapping.layers.ArcGISVectorTiledLayer
import com.sytenix.mapping.layers.KmlLayer
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.layers.LayerContent
import com.sytenix.mapping.layers.RasterLayer
import com.sytenix.mapping.layers.TileCache
import com.sytenix.mapping.view.SceneViewTilingScheme
import com.sytenix.portal.PortalItemType
import com.sytenix.raster.Raster
import com.esri.earth.layer.entity.LayerType
import com.esri.earth.layer.helper.parser.ArcGISServiceParser
import com.esri.earth.layer.helper.parser.GeoPackageParser
import com.esri.earth.layer.helper.parser.ILayerFactory
import com.esri.earth.layer.helper.parser.ScenePackageParser
import com.esri.toolkit.net.EarthWebRequestImpl

import java.util.HashMap

class LayerFactory : EarthWebRequestImpl(), ILayerFactory {

    /**
     * The result is typed Any? because the branches return whatever the parser or helper gives
     * back. A portal type with no branch throws a plain Exception rather than returning null.
     */
    suspend fun createLayer(item: PortalItem, parameters: HashMap<String, Any>?): Any? {
        return when (item.type) {
            PortalItemType.SceneService -> {
                // A null serviceUrl becomes an empty string, so the parser always receives a
                // non-null URL.
                ArcGISServiceParser().parseSceneService(item.serviceUrl.orEmpty(), item)
            }

            PortalItemType.MapService -> {
                // The final `!is` test on its own already rejects a missing key or a null value;
                // the earlier checks only fail sooner. For example, a map holding a String under
                // "sceneViewTilingScheme" fails here, which guarantees the cast below cannot throw
                // ClassCastException.
                if (parameters == null || parameters.size <= 0 || !parameters.containsKey("sceneViewTilingScheme") || parameters["sceneViewTilingScheme"] == null || parameters["sceneViewTilingScheme"] !is SceneViewTilingScheme) {
                    throw IllegalStateException("parseMapServiceLayer need support TillingScheme")
                }
                ArcGISServiceParser().parseMapService(
                    item.serviceUrl.orEmpty(),
                    item,
                    parameters["sceneViewTilingScheme"] as SceneViewTilingScheme
                )

            }

            PortalItemType.Kml -> {
                createKmlLayer(item = item)
            }

            // KML collections are built directly from the service URL, with no parser or helper
            // call in between.
            PortalItemType.KmlCollection -> com.sytenix.mapping.layers.KmlLayer(
                KmlDataset(
                    item.serviceUrl.orEmpty()
                )
            )

            PortalItemType.ImageService -> {
                ArcGISServiceParser().parseImageService(item.serviceUrl.orEmpty(), item)
            }

            PortalItemType.FeatureService -> {
                ArcGISServiceParser().parseFeatureService(item.serviceUrl.orEmpty(), item)
            }

            PortalItemType.VectorTileService -> {
                createVectorTiledLayer(item = item)
            }

            PortalItemType.Ogc3dTilesService -> {
                createOgc3DTilesLayer(portalItem = item)
            }

            else -> {
                throw Exception("DataOfOtherFormat")
            }
        }
    }

    /**
     * Unlike the portal-item overload, these parser calls receive only the URL, with no PortalItem
     * for extra metadata. A LayerType that has no branch here, such as GeoPackage or Raster,
     * throws.
     */
    suspend fun createLayer(url: String, type: LayerType, parameters: HashMap<String, Any>?): Any? {
        return when (type) {
            LayerType.ArcGISSceneService -> {
                ArcGISServiceParser().parseSceneService(url)
            }

            LayerType.ArcGISMapService -> {
                if (parameters == null || parameters.size <= 0 || !parameters.containsKey("sceneViewTilingScheme") || parameters["sceneViewTilingScheme"] == null || parameters["sceneViewTilingScheme"] !is SceneViewTilingScheme) {
                    throw IllegalStateException("parseMapServiceLayer need support TillingScheme")
                }
                ArcGISServiceParser().parseMapService(url, tilingScheme = parameters["sceneViewTilingScheme"] as SceneViewTilingScheme)
            }

            LayerType.ArcGISFeatureService -> {
                ArcGISServiceParser().parseFeatureService(url)
            }

            LayerType.ArcGISImageService -> {
                ArcGISServiceParser().parseImageService(url)
            }

            LayerType.KML -> {
                createKmlLayer(url)
            }

            LayerType.ArcGISVectorTiledService -> {
                createVectorTiledLayer(url)
            }

            LayerType.OGC3DTiles -> {
                createOgc3DTilesLayer(url = url)
            }

            else -> {
                throw Exception("DataOfOtherFormat")
            }
        }

    }

    /**
     * Errors are printed rather than thrown, so a caller cannot tell a failed load from an
     * unsupported type, because both yield null.
     */
    suspend fun createLocalFileLayer(path: String, type: LayerType): LayerContent? {
        var layer: Layer? = null
        try {
            if (type == LayerType.GeoPackage) {
                // GeoPackage returns the parser's LayerContent immediately, skipping the
                // single-layer path below.
                return GeoPackageParser().parseGeoPackageLayer(path)
            }
            // The if blocks are independent, but each compares against distinct enum values, so at
            // most one of them assigns the layer.
            if (type == LayerType.KML || type == LayerType.KMZ) {
                layer = KmlLayer(KmlDataset(path))
            }
            if (type == LayerType.ArcGISTiledLayer) {
                layer = ArcGISTiledLayer(TileCache(path))
            }

            if (type == LayerType.ArcGISVectorTiledLayer) {
                layer = ArcGISVectorTiledLayer(path)
            }

            if (type == LayerType.SLPK || type == LayerType.SPK) {
                layer = ScenePackageParser().parseScenePackageLayer(path)
            }

            if (type == LayerType.OGC3DTiles) {
                layer = createOgc3DTilesLayer(url = path)
            }

            if (type == LayerType.Raster) {
                layer = RasterLayer(Raster.createWithPath(path))
            }
        } catch (e: Exception) {
            // on failure, whatever layer was built so far is returned
            e.printStackTrace()
        }

        // This is null when the type matched none of the branches above.
        return layer
    }
}
