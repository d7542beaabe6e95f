/*
 * Turns ArcGIS REST service URLs, optionally paired with a portal item, into runtime layers. Each
 * public suspend method fetches the service JSON on the IO dispatcher and reads fields such as
 * type, capabilities, tileInfo, layers or cacheType to pick a layer class, using the portal-item
 * constructor whenever an item is given. Feature and scene services with several sublayers become
 * a CoreGroupLayer named from the item, the service JSON or the URL, with an extent taken from
 * fullExtent or from each sublayer. parseMapService hands "Feature Layer" responses to
 * parseFeatureService. Group layers, raster-cached image services and building scene layers are
 * rejected with EarthException.
 */
package com.esri.earth.layer.helper.parser

import com.sytenix.arcgisservices.ArcGISMapServiceInfo
import com.sytenix.arcgisservices.RenderingRuleInfo
import com.sytenix.data.ServiceFeatureTable
import com.sytenix.geometry.Envelope
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.PortalItem
import com.sytenix.mapping.layers.ArcGISMapImageLayer
import com.sytenix.mapping.layers.ArcGISSceneLayer
import com.sytenix.mapping.layers.ArcGISTiledLayer
import com.sytenix.mapping.layers.FeatureLayer
import com.sytenix.mapping.layers.GroupLayer
import com.sytenix.mapping.layers.IntegratedMeshLayer
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.layers.LayerContent
import com.sytenix.mapping.layers.MapServiceImageFormat
import com.sytenix.mapping.layers.PointCloudLayer
import com.sytenix.mapping.layers.RasterLayer
import com.sytenix.mapping.view.SceneViewTilingScheme
import com.sytenix.raster.ImageServiceRaster
import com.sytenix.raster.Raster
import com.sytenix.raster.RenderingRule
import com.esri.earth.layer.LayerHelper
import com.esri.earth.layer.helper.TilingSchemeHelper
import com.esri.earth.portal.repository.PortalHelper
import com.esri.toolkit.bean.EarthException
import com.esri.toolkit.layer.CoreGroupLayer
import com.esri.toolkit.layer.SceneLayerInfo
import com.esri.toolkit.layer.SceneLayerType
import com.esri.toolkit.layer.SceneServiceInfo
import com.esri.toolkit.layer.parseSceneServiceInfo
import com.esri.toolkit.layer.parseSceneServiceLayerInfo
import com.esri.toolkit.net.EarthWebRequestImpl
import com.esri.toolkit.net.formatRequestUrl
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.utils.UrlParserHelper
import com.esri.toolkit.utils.extend.forEachJSON
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Holds no fields; every call builds its own EarthWebRequestImpl, so one instance can serve calls
 * one after another without shared state.
 */
class ArcGISServiceParser {

    /**
     * Decides in two passes: first by the response's "type" field, then by reading it as map
     * service info, preferring a tiled layer and falling back to a dynamic map image layer;
     * returns null when the response is neither.
     */
    suspend fun parseMapService(
        url: String,
        portalItem: PortalItem? = null,
        tilingScheme: SceneViewTilingScheme
    ): LayerContent? {
        return withContext(Dispatchers.IO) {

            // Determine the layer type from the service description
            val responseTypeResult = EarthWebRequestImpl().getOrThrowException(formatRequestUrl(url))
            // optString yields an empty string when "type" is absent, as for a map service root,
            // so such responses skip the type checks and reach the map-service branch.
            val layerType = JSONObject(responseTypeResult).optString("type").toString()

            if (!layerType.isEmpty()) {
                if (StringHelper.equals("Feature Layer", layerType, true)) {
                    return@withContext parseFeatureService(url, portalItem)
                } else if (StringHelper.equals("Raster Layer", layerType, true)) {
                    return@withContext if (portalItem != null) RasterLayer(portalItem) else RasterLayer(
                        Raster.createWithPath(url)
                    )
                } else if (StringHelper.equals("Group Layer", layerType, true)) {
                    // A group layer endpoint is refused here rather than turned into a layer.
                    throw EarthException("DataOfOtherFormat")
                }
            }

            // The same response text is parsed again as map service info; a null result leads to
            // the null return at the end.
            val parseJsonObjectResult = ArcGISMapServiceInfo.fromJsonOrNull(responseTypeResult)

            if (parseJsonObjectResult != null) {
                // A service that only serves tiles gets a tiled layer whatever its tiling scheme,
                // since no dynamic image layer is built for it.
                if (parseJsonObjectResult.capabilities?.supportsTilesOnly == true) {
                    return@withContext if (portalItem != null) ArcGISTiledLayer(portalItem) else ArcGISTiledLayer(
                        url
                    )
                }
                // A cached service becomes a tiled layer only when its tile scheme matches the
                // scene view's; a cache with another scheme falls through to a map image layer.
                if (parseJsonObjectResult.tileInfo != null && TilingSchemeHelper.IsTheSameTilingScheme(
                        parseJsonObjectResult.tileInfo,
                        tilingScheme,
                        false
                    )
                ) {
                    return@withContext if (portalItem != null) ArcGISTiledLayer(portalItem) else ArcGISTiledLayer(
                        url
                    )
                }
                val mapImageLayer =
                    if (portalItem != null) ArcGISMapImageLayer(portalItem) else ArcGISMapImageLayer(url)
                // PNG32 is requested only when the service lists it; otherwise the layer keeps its
                // default image format.
                if (parseJsonObjectResult?.supportedImageFormatTypes?.contains("PNG32") == true) {
                    mapImageLayer.imageFormat = MapServiceImageFormat.Png32
                }
                return@withContext mapImageLayer
            }
            return@withContext null
        }
    }

    /**
     * Yields one of three results: a lone FeatureLayer when the response has no group, a group
     * filled with one layer per sublayer, or a group holding one item-based layer when the service
     * lists no sublayers.
     */
    suspend fun parseFeatureService(
        url: String,
        portalItem: PortalItem? = null
    ): LayerContent? {
        return withContext(Dispatchers.IO) {
            val resultString =
                EarthWebRequestImpl().getOrThrowException(formatRequestUrl(url))
            val jsonObject = JSONObject(resultString)
            // The helper returns null only when the JSON has no non-empty "layers" array and no
            // portal item is given; from the null check on, group is non-null.
            val group: CoreGroupLayer? =
                parseFeatureLayerGroup(url, portalItem, jsonObject)
            if (group == null) {
                // A single feature layer rather than a feature service
                val layerType = jsonObject.optString("type").toString()
                if (StringHelper.equals("Feature Layer", layerType, true)) {
                    if (portalItem != null) {
                        // A missing or non-numeric "id" reaches toLong as a non-numeric string and
                        // throws NumberFormatException out of the coroutine.
                        val layerId: Long = jsonObject.optString("id").toString().toLong()
                        val featureLayer: FeatureLayer? =
                            FeatureLayer.createWithItemAndLayerId(
                                portalItem,
                                layerId
                            )
                        featureLayer?.renderingMode = LayerHelper.getFeatureLayerRenderingMode()
                        return@withContext featureLayer
                    } else {
                        val uri = url
                        val serviceFeatureTable = ServiceFeatureTable(uri)
                        val featureLayer: FeatureLayer? =
                            FeatureLayer.createWithFeatureTable(serviceFeatureTable)
                        featureLayer?.renderingMode = LayerHelper.getFeatureLayerRenderingMode()

                        return@withContext featureLayer

                    }
                } else {
                    // Without sublayers or a portal item, any type other than "Feature Layer"
                    // fails with a message-less EarthException.
                    throw EarthException()
                }
            }
            val featureLayersArray = jsonObject.optJSONArray("layers")
            if (featureLayersArray != null && featureLayersArray.length() > 0) {
                var layersJSONArray = featureLayersArray
                // With a portal item, the sublayer list comes from the item's sharing data, so the
                // item decides which sublayers appear.
                if (portalItem != null) {
                    // For portal items, the sub layers are read from the item's data
                    val id: String = PortalHelper.getPortalItemSharingDataUrl(portalItem)
                    // Without a "layers" array in the item data, the service's own sublayers are used.
                    val layerUrlString: String? =
                        EarthWebRequestImpl().getOrThrowException(formatRequestUrl(id))
                    if (layerUrlString != null) {
                        val layerUrlObject: JSONObject =
                            JSONObject(layerUrlString)
                        // Falls back to the service's own sublayers when the item data has no
                        // "layers" array.
                        layersJSONArray = layerUrlObject.optJSONArray("layers") ?: featureLayersArray
                    }
                }
                // Entries with an empty "id" are skipped, so the group can hold fewer layers than
                // the array has entries.
                layersJSONArray!!.forEachJSON {
                    val featureLayer: FeatureLayer?
                    val id: String = it.optString("id")
                    val name: String = it.optString("name")
                    if (id.isNotEmpty()) {
                        featureLayer = if (portalItem != null) {
                            // toLong throws on a non-numeric id, so the non-null assertion below
                            // cannot see null.
                            val idLongValue: Long? = id.toLong()
                            val layerId: Long? = idLongValue
                            FeatureLayer.createWithItemAndLayerId(
                                portalItem,
                                layerId!!
                            )
                        } else {
                            // Without an item, each sublayer's table URL is built from the service
                            // URL and the sublayer id.
                            val serviceFeatureTable: ServiceFeatureTable =
                                ServiceFeatureTable(
                                    UrlParserHelper.UrlCombine(
                                        url,
                                        id
                                    )
                                )
                            FeatureLayer.createWithFeatureTable(
                                serviceFeatureTable
                            )
                        }
                        featureLayer?.apply {
                            renderingMode = LayerHelper.getFeatureLayerRenderingMode()
                            // Each sublayer gets a fresh random id, so layers created from the
                            // same service never share one.
                            this.id = UUID.randomUUID().toString()
                            // An empty "name" leaves the name the layer already has.
                            if (name.isNotEmpty()) {
                                this.name = name
                            }
                            group?.add(this)
                        }
                    }
                }
            } else {
                // The group exists here only because an item was given; if the item is not a
                // "Feature Layer", the group is returned empty.
                if (portalItem != null) {
                    val layerType = jsonObject.optString("type").toString()
                    if (StringHelper.equals("Feature Layer", layerType, true)) {
                        val featureLayer: FeatureLayer? =
                            FeatureLayer.createWithItem(portalItem)
                        featureLayer?.apply {
                            renderingMode =
                                LayerHelper.getFeatureLayerRenderingMode()
                            group?.add(this)
                        }
                    }
                }
            }
            return@withContext group
        }
    }

    /**
     * Rejects raster-cached image services, returns an item-based raster layer when an item is
     * given, and otherwise builds an ImageServiceRaster with the service's first raster function;
     * an empty response yields null.
     */
    suspend fun parseImageService(
        url: String,
        portalItem: PortalItem? = null
    ): RasterLayer? {
        return withContext(Dispatchers.IO) {
            val response =
                EarthWebRequestImpl().getOrThrowException(formatRequestUrl(url)).toString()
            if (response.isNotEmpty()) {
                val jsonObject = JSONObject(response)
                // A "cacheType" of "Raster" marks a tiled image service, which fails with
                // "TiledImageServiceError".
                if (jsonObject.has("cacheType") && jsonObject.optString("cacheType") == "Raster") {
                    throw EarthException("TiledImageServiceError")
                }
                // Item-based layers skip the rendering-rule setup below.
                if (portalItem != null) {
                    return@withContext RasterLayer(portalItem)
                } else {
                    val imageServiceRaster = ImageServiceRaster(url)
                    // Only the first entry is used: with functions named "A" and "B", the rule is
                    // "A"; a missing or empty name leaves the raster without a rendering rule.
                    val rasterFunctionInfosArray = jsonObject.optJSONArray("rasterFunctionInfos")
                    rasterFunctionInfosArray?.let {
                        if (it.length() > 0) {
                            val name = rasterFunctionInfosArray.optJSONObject(0).optString("name")
                            if (!name.isNullOrEmpty()) imageServiceRaster.renderingRule =
                                RenderingRule(RenderingRuleInfo(name))
                        }
                    }
                    return@withContext RasterLayer(imageServiceRaster)
                }
            }
            return@withContext null
        }
    }

    /**
     * A URL that names a single layer becomes one scene layer from its header. A service URL is
     * read for its layer list; a list of one yields a single layer named after the group, and a
     * longer list yields a group with one layer per entry.
     */
    suspend fun parseSceneService(
        url: String,
        portalItem: PortalItem? = null
    ): LayerContent? {
        return withContext(Dispatchers.IO) {
            val result =
                EarthWebRequestImpl().getOrThrowException(formatRequestUrl(url))

            // The incoming results are a layer or a group.
            if (LayerHelper.IsJustALayer(url)) {
                // Returns null when the layer JSON or its header cannot be parsed; otherwise the
                // result of createArcGISSceneLayer, which throws for building and unknown types.
                return@withContext parseSceneServiceLayerInfo(result)?.header?.let {
                    return@withContext createArcGISSceneLayer(
                        it,
                        url,
                        portalItem
                    )
                }
            } else {
                // A null response skips this block and ends in the null return below.
                result?.let {
                    // Unparsable service info ends the call with null.
                    val serviceInfo: SceneServiceInfo =
                        parseSceneServiceInfo(it) ?: return@withContext null

                    val group: CoreGroupLayer =
                        parseSceneLayerGroup(
                            url,
                            portalItem,
                            serviceInfo = serviceInfo
                        ) ?: return@withContext null
                    // A service info with no layer list also yields null, even though the group
                    // was already built.
                    val layerInfoList = serviceInfo.layers ?: return@withContext null
                    // Set only when the service holds a single layer
                    var layer: Layer? = null
                    // Layer documents are fetched one by one on this IO thread, so the call's time
                    // grows with the number of layers.
                    for (layerInfo in layerInfoList) {
                        // An entry without href fails here with a NullPointerException.
                        val scenePath = UrlParserHelper.UrlCombine(url, layerInfo.href!!)

                        // Empty responses are skipped, leaving that layer out of the result.
                        EarthWebRequestImpl().getOrThrowException(formatRequestUrl(scenePath))
                            ?.takeIf { it.isNotEmpty() }
                            ?.let {
                                val buildingSceneLayerInfo = parseSceneServiceLayerInfo(it)

                                buildingSceneLayerInfo?.let { buildingSceneLayerInfo_it ->
                                    buildingSceneLayerInfo.header?.let { buildingSceneLayerInfo_header_it ->
                                        if (layerInfoList.size == 1) {
                                            // The single-layer case uses the service URL and the
                                            // item, not the layer path, and its result replaces
                                            // the group in the final return.
                                            layer =
                                                this@ArcGISServiceParser.createArcGISSceneLayer(
                                                    buildingSceneLayerInfo_header_it,
                                                    url,
                                                    portalItem
                                                )
                                            // The service-level name overrides the name
                                            // createArcGISSceneLayer set from the item or layer
                                            // info.
                                            layer?.name = group.name
                                        } else {
                                            // When there are multiple layers below the scene service, they are downloaded one after another
                                            val arcGISSceneLayer =
                                                this@ArcGISServiceParser.createArcGISSceneLayer(
                                                    buildingSceneLayerInfo_header_it,
                                                    scenePath
                                                )
                                            // Sublayers are built from their own path without the
                                            // item, so each takes its name from its own layer
                                            // info.
                                            if (arcGISSceneLayer != null) {
                                                arcGISSceneLayer.id =
                                                    UUID.randomUUID().toString()
                                                group.add(arcGISSceneLayer)
                                                // Each extent is merged into the group's initial
                                                // extent, so after the loop it covers every added
                                                // layer.
                                                group.combineInitialExtent(buildingSceneLayerInfo_it.extent)
                                                // The envelope is overwritten on each pass, so it
                                                // ends as the extent of the last layer added.
                                                group.envelope = buildingSceneLayerInfo_it.extent
                                            }
                                        }
                                    }


                                }
                            }
                    }

                    // The single layer wins when set; if the lone layer's document was empty or
                    // unparsable, the empty group is returned instead.
                    return@withContext layer ?: group
                }

                return@withContext null
            }
        }
    }

    // Creates the group layer for a scene service
    private fun parseSceneLayerGroup(
        url: String,
        item: PortalItem? = null,
        serviceInfo: SceneServiceInfo? = null
    ): CoreGroupLayer? {
        // Without service info no group is made and the caller returns null.
        if (serviceInfo == null) {
            return null
        }
        val group: CoreGroupLayer
        var name = item?.title
        val summary: String? = item?.description
        val description: String? = item?.accessInformation

        // Name falls back in order: item title, then service name, then a name derived from the
        // URL; an empty string counts as missing at each step.
        if (name == null || name.isEmpty()) {
            name = serviceInfo.serviceName
            if (name == null || name.isEmpty()) {
                name = LayerHelper.GetLayerName(url)
            }
        }
        group = CoreGroupLayer(name)
        return group
    }

    /**
     * Maps the scene layer type to a layer class, with Point and Object both becoming
     * ArcGISSceneLayer, built from the item when given and from the URL otherwise.
     */
    private fun createArcGISSceneLayer(
        sceneServiceInfo: SceneLayerInfo,
        url: String,
        item: PortalItem? = null
    ): Layer {
        val layer: Layer
        when (sceneServiceInfo.type) {
            SceneLayerType.Point -> {
                layer = if (item != null) {
                    ArcGISSceneLayer(item)
                } else {
                    ArcGISSceneLayer(url)
                }
            }
            SceneLayerType.IntegratedMesh -> {
                layer = if (item != null) {
                    IntegratedMeshLayer(item)
                } else {
                    IntegratedMeshLayer(url)
                }
            }
            SceneLayerType.PointCloud -> {
                layer = if (item != null) {
                    PointCloudLayer(item)
                } else {
                    PointCloudLayer(url)
                }
            }
            SceneLayerType.Object -> {
                layer = if (item != null) {
                    ArcGISSceneLayer(item)
                } else {
                    ArcGISSceneLayer(url)
                }
            }
            SceneLayerType.Building -> {
                // Building scene layers are refused with their own error key.
                throw EarthException("BuildingSceneLayerError")
            }

            else -> {
                // Any other type fails with a message-less EarthException, so callers never
                // receive a null layer.
                throw EarthException()
            }
        }

        // let returns Unit, never null, so the run branch executes only when no item is given; an
        // item's title always wins over the info name.
        item?.let {
            layer.name = it.title
        } ?: run {
            // An empty or null info name leaves the layer's default name.
            if (!sceneServiceInfo.name.isNullOrEmpty())
                layer.name = sceneServiceInfo.name.toString()
        }
        return layer
    }

    /**
     * Builds the group for a feature service, or returns null when there is no JSON, or when there
     * are no sublayers and no portal item.
     */
    private fun parseFeatureLayerGroup(
        url: String,
        portalItem: PortalItem? = null,
        jsonObject: JSONObject? = null
    ): CoreGroupLayer? {
        // The item's name is preferred, then its title; with no item both are null.
        var name = if (!portalItem?.name.isNullOrEmpty()) portalItem?.name else portalItem?.title
        if (jsonObject == null) {
            return null
        }
        var group: CoreGroupLayer? = null
        val groupLayerInfo = jsonObject.optJSONArray("layers")
        // A non-empty "layers" array means a multi-layer service: the name falls back to
        // documentInfo's "Title", then to a URL-derived name, and the extent comes from the
        // service's fullExtent.
        if (groupLayerInfo != null && groupLayerInfo.length() > 0) {
            if (name.isNullOrEmpty()) {
                val documentInfo = jsonObject.optJSONObject("documentInfo")
                if (documentInfo != null) {
                    name = documentInfo.optString("Title")
                }
                if (name.isNullOrEmpty()) {
                    name = LayerHelper.GetLayerName(url)
                }
            }
            group = CoreGroupLayer(name.toString())
            recordServiceLayerFullExtent(group, jsonObject)
        } else if (portalItem != null) {
            group = CoreGroupLayer(name.toString())
            group.envelope = portalItem.extent
        }

        return group
    }

    /**
     * Copies the service's fullExtent into the group's envelope and initial extent. A missing
     * extent object or bound throws inside the try, is printed, and leaves the group without these
     * extents.
     */
    private fun recordServiceLayerFullExtent(layer: CoreGroupLayer, jsonObject: JSONObject) {
        try {
            val fullExtent = jsonObject.getJSONObject("fullExtent")
            val minX: Double = fullExtent.getDouble("xmin")
            val minY: Double = fullExtent.getDouble("ymin")
            val maxX: Double = fullExtent.getDouble("xmax")
            val maxY: Double = fullExtent.getDouble("ymax")
            val spatialReferenceJsonObj = fullExtent.optJSONObject("spatialReference")
            // A "wkid" is preferred over "wkt"; with neither, the envelope carries no spatial
            // reference.
            val spatialReference = if (
                spatialReferenceJsonObj != null
                && spatialReferenceJsonObj.has("wkid")
            ) {
                SpatialReference(spatialReferenceJsonObj.getInt("wkid"))
            } else if (
                spatialReferenceJsonObj != null
                && spatialReferenceJsonObj.has("wkt")
            ) {
                SpatialReference(spatialReferenceJsonObj.getString("wkt"))
            } else {
                null
            }
            val envelope = Envelope(minX, minY, maxX, maxY, spatialReference = spatialReference)
            // The extents are set only when the group's groupLayer is a GroupLayer instance.
            if (layer.groupLayer is GroupLayer) {
                layer.envelope = envelope
                layer.initialExtent = envelope
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * File name of the gzip-compressed 3D scene layer JSON document.
 */
const val SCENE_LAYER_JSON_FILENAME = "3dSceneLayer.json.gz"
