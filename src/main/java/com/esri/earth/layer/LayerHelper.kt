/*
 * Classifies layer sources and describes layers for display. GetLayerTpye maps a service URL,
 * portal-item URL or local file path to a LayerType by regex and file suffix; EarthLayerParser,
 * getArcGISLocalFileType and isAppLinkServiceURLUseful call it, while GetLayerName and
 * IsJustALayer use similar server patterns. The other helpers start from an existing layer or
 * EarthLayerEntity and produce a localized type label, an icon resource, an extent, a portal data
 * URL or data URL, time-filtering support reported through a callback, or a generated renderer.
 * Calls share only the extension lists, the string constants and the rendering-mode field.
 */
package com.esri.earth.layer

import android.content.Context
import android.net.Uri
import com.sytenix.LoadStatus
import com.sytenix.arcgisservices.TimeAware
import com.sytenix.geometry.Envelope
import com.sytenix.geometry.GeometryEngine
import com.sytenix.geometry.GeometryType
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.PortalItem
import com.sytenix.mapping.layers.ArcGISMapImageLayer
import com.sytenix.mapping.layers.ArcGISMapImageSublayer
import com.sytenix.mapping.layers.ArcGISSceneLayer
import com.sytenix.mapping.layers.ArcGISSublayer
import com.sytenix.mapping.layers.ArcGISTiledLayer
import com.sytenix.mapping.layers.ArcGISVectorTiledLayer
import com.sytenix.mapping.layers.FeatureCollectionLayer
import com.sytenix.mapping.layers.FeatureLayer
import com.sytenix.mapping.layers.FeatureRenderingMode
import com.sytenix.mapping.layers.GroupLayer
import com.sytenix.mapping.layers.IntegratedMeshLayer
import com.sytenix.mapping.layers.KmlLayer
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.layers.LayerContent
import com.sytenix.mapping.layers.Ogc3DTilesLayer
import com.sytenix.mapping.layers.PointCloudLayer
import com.sytenix.mapping.layers.RasterLayer
import com.sytenix.mapping.layers.WmsLayer
import com.sytenix.mapping.layers.WmtsLayer
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.layer.entity.LayerSourceOriginType
import com.esri.earth.layer.entity.LayerType
import com.esri.earth.layer.helper.RendererGenerator
import com.esri.resources.R
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.utils.UrlParserHelper
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Suffixes that GetLayerTpye classifies as Raster for non-http paths. Entries containing "?" are
 * matched by FileHelper.isFileExtensionMatched, which receives "?" as its third argument.
 */
val rasterFileExtensionList =   arrayListOf( ".img", ".tif", ".png", ".dt0", ".dt1", ".dt2",".jpg",".jp2",".j2k",".j2c", ".jpx", ".hgt", ".ntf",".gen", ".gn?", ".on?", ".hr?", ".nsf",".sid")
/**
 * Suffixes that GetLayerTpye classifies as ThreeDModel. getLayerIconByType separately gives "dae"
 * the model icon.
 */
val threeDModelExtensionList =  arrayListOf(".dae")

object LayerHelper {

    // Substrings that mark a portal-item URL in GetLayerTpye. They are compared against the
    // lowercased URL, so they must stay lowercase.
    const val PORTAL_ITEM_URL_KEY_STRING1 = "/sharing/rest/content/items/"
    const val PORTAL_ITEM_URL_KEY_STRING2 = "item.html?id="

    // FeatureLayer's rendering mode: dynamic.
    private val FeatureLayerRenderingMode: FeatureRenderingMode.Dynamic =
        FeatureRenderingMode.Dynamic

    /**
     * Gets the layer tpye string by App layerBean or layers.
     *
     * @param layerBean App EarthLayerEntity.
     * @param context   Context
     * @param layers    Layers
     * @return String Layer Type
     */
    fun getLayerTypeString(
        layerBean: EarthLayerEntity?,
        context: Context,
        vararg layers: Layer
    ): String? {
        // Resolution order: a non-null entity with a coreLayer is judged by that layer's class.
        // With no entity, only the first vararg layer counts. Every other case falls through to
        // the last line.
        var layerTypeString: String? = ""
        if (layerBean != null && layerBean.coreLayer != null) {
            // Class checks run top to bottom and the first match wins, so a layer that passes more
            // than one test gets the earlier label.
            if (layerBean.coreLayer is FeatureLayer) {
                layerTypeString =
                    context.resources.getString(R.string.layer_property_data_type_feature_service)
            } else if (layerBean.coreLayer is RasterLayer) {
                layerTypeString =
                    context.resources.getString(R.string.layer_property_data_type_local_image)
            } else if (layerBean.coreLayer is ArcGISMapImageLayer || layerBean.coreLayer is ArcGISTiledLayer) {
                layerTypeString =
                    context.resources.getString(R.string.layer_property_data_type_map_service)
            } else if (layerBean.coreLayer is IntegratedMeshLayer) {
                layerTypeString =
                    context.resources.getString(R.string.layer_property_data_type_scene_service) + "-" +
                            context.resources.getString(R.string.layer_property_data_type_integrated_mesh)
            } else if (layerBean.coreLayer is PointCloudLayer) {
                layerTypeString =
                    context.resources.getString(R.string.layer_property_data_type_scene_service) + "-" +
                            context.resources.getString(R.string.layer_property_data_type_point_cloud)
            } else if (layerBean.coreLayer is ArcGISSceneLayer) {
                // The layer's description selects a subtype: "3DObject", "Point", "IntegratedMesh"
                // or "PointCloud". For example, "Point" gives "<scene service>-<point>", while an
                // empty or other description leaves only the scene service string.
                val service =
                    context.resources.getString(R.string.layer_property_data_type_scene_service)
                var sceneLayerType = ""
                if (StringHelper.isNotNullOrEmpty((layerBean.coreLayer as ArcGISSceneLayer).description)) {
                    if (StringHelper.equals(
                            (layerBean.coreLayer as ArcGISSceneLayer).description,
                            "3DObject"
                        )
                    ) {
                        sceneLayerType =
                            context.resources.getString(R.string.layer_property_data_type_object)
                    } else if (StringHelper.equals(
                            (layerBean.coreLayer as ArcGISSceneLayer).description,
                            "Point"
                        )
                    ) {
                        sceneLayerType =
                            context.resources.getString(R.string.layer_property_data_type_point)
                    } else if (StringHelper.equals(
                            (layerBean.coreLayer as ArcGISSceneLayer).description,
                            "IntegratedMesh"
                        )
                    ) {
                        sceneLayerType =
                            context.resources.getString(R.string.layer_property_data_type_integrated_mesh)
                    } else if (StringHelper.equals(
                            (layerBean.coreLayer as ArcGISSceneLayer).description,
                            "PointCloud"
                        )
                    ) {
                        sceneLayerType =
                            context.resources.getString(R.string.layer_property_data_type_point_cloud)
                    }
                }
                if (StringHelper.isNotEmpty(service)
                    && StringHelper.isNotEmpty(sceneLayerType)
                ) {
                    layerTypeString = "$service-$sceneLayerType"
                } else if (StringHelper.isNotEmpty(service) && StringHelper.isNotEmpty(
                        sceneLayerType
                    ).not()
                ) {
                    layerTypeString = service
                } else if (StringHelper.isNotEmpty(service).not() && StringHelper.isNotEmpty(
                        sceneLayerType
                    )
                ) {
                    layerTypeString = sceneLayerType
                } else {
                    // Reached only when both the scene service string and the subtype are empty,
                    // so the whole result becomes null.
                    layerTypeString = null
                }
            } else if (layerBean.coreLayer is KmlLayer) {
                layerTypeString = context.resources.getString(R.string.kml)
            } else if (layerBean.coreLayer is ArcGISVectorTiledLayer) {
                layerTypeString = context.resources.getString(R.string.vector_tile_service_title)
            } else if (layerBean.coreLayer is Ogc3DTilesLayer) {
                layerTypeString = context.resources.getString(R.string.threeDtiles)
            } else if (layerBean.coreLayer is GroupLayer) {
                // An empty group has no type and returns null. A single child is described as that
                // child through the layers-only branch below. Two or more children give an empty
                // string.
                if ((layerBean.coreLayer as GroupLayer).layers.size <= 0) {
                    return null
                }
                layerTypeString = if ((layerBean.coreLayer as GroupLayer).layers.size == 1) {
                    getLayerTypeString(
                        null,
                        context,
                        (layerBean.coreLayer as GroupLayer).layers[0]
                    )
                } else {
                    ""
                }
            } else {
                // A core layer of any unlisted class yields an empty string, unlike the null
                // returned for an empty group.
                return ""
            }
            return layerTypeString
        } else if (layerBean == null && layers.isNotEmpty()) {
            // Only layers[0] is inspected. A class that matches nothing leaves the initial empty
            // string.
            if (layers[0] is FeatureLayer) {
                layerTypeString =
                    context.resources.getString(R.string.layer_property_data_type_feature_service)
            } else if (layers[0] is KmlLayer) {
                layerTypeString = context.resources.getString(R.string.kml)
            } else if (layers[0] is ArcGISVectorTiledLayer) {
                layerTypeString = context.resources.getString(R.string.vector_tile_service_title)
            } else if (layers[0] is Ogc3DTilesLayer) {
                layerTypeString = context.resources.getString(R.string.threeDtiles)
            } else if (layers[0] is RasterLayer) {
                layerTypeString =
                    context.resources.getString(R.string.layer_property_data_type_local_image)
            } else if (layers[0] is ArcGISMapImageLayer || layers[0] is ArcGISTiledLayer) {
                layerTypeString =
                    context.resources.getString(R.string.layer_property_data_type_map_service)
            } else if (layers[0] is IntegratedMeshLayer) {
                layerTypeString =
                    context.resources.getString(R.string.layer_property_data_type_scene_service) + "-" +
                            context.resources.getString(R.string.layer_property_data_type_integrated_mesh)
            } else if (layers[0] is PointCloudLayer) {
                layerTypeString =
                    context.resources.getString(R.string.layer_property_data_type_scene_service) + "-" +
                            context.resources.getString(R.string.layer_property_data_type_point_cloud)
            } else if (layers[0] is ArcGISSceneLayer) {
                val service =
                    context.resources.getString(R.string.layer_property_data_type_scene_service)
                var sceneLayerType = ""
                if (StringHelper.isNotNullOrEmpty((layers[0] as ArcGISSceneLayer).description)) {
                    if (StringHelper.equals(
                            (layers[0] as ArcGISSceneLayer).description,
                            "3DObject"
                        )
                    ) {
                        sceneLayerType =
                            context.resources.getString(R.string.layer_property_data_type_object)
                    } else if (StringHelper.equals(
                            (layers[0] as ArcGISSceneLayer).description,
                            "Point"
                        )
                    ) {
                        sceneLayerType =
                            context.resources.getString(R.string.layer_property_data_type_point)
                    } else if (StringHelper.equals(
                            (layers[0] as ArcGISSceneLayer).description,
                            "IntegratedMesh"
                        )
                    ) {
                        sceneLayerType =
                            context.resources.getString(R.string.layer_property_data_type_integrated_mesh)
                    } else if (StringHelper.equals(
                            (layers[0] as ArcGISSceneLayer).description,
                            "PointCloud"
                        )
                    ) {
                        sceneLayerType =
                            context.resources.getString(R.string.layer_property_data_type_point_cloud)
                    }
                }
                // Unlike the entity branch, an empty subtype here always falls back to the scene
                // service string and never gives null.
                if (StringHelper.isNotEmpty(sceneLayerType)) {
                    layerTypeString = "$service-$sceneLayerType"
                } else if (StringHelper.isNotEmpty(sceneLayerType).not()) {
                    layerTypeString = service
                }
            }
            return layerTypeString
        }
        // Reached when the entity has no coreLayer, or when there is neither an entity nor any
        // layer. For a null entity, Kotlin's toString on null yields the text "null".
        return layerBean?.layerType.toString()
    }

    /**
     * Resolve Layer's URL
     *
     * @param source Layer URL
     * @return LayerType
     */
    @JvmStatic
    fun GetLayerTpye(source: String): LayerType {
        // check url
        if (StringHelper.isNullOrEmpty(source)) {
            return LayerType.Unknown
        }
        var layerUriStr = source.trim()
        layerUriStr = StringHelper.handleEmpty(layerUriStr)
        var extractedUrl = layerUriStr
        // strip the "?ts=" timestamp suffix
        if (extractedUrl.contains("?ts=")) {
            // Everything from the first "?ts=" onward is dropped, so "…/MapServer/0?ts=123" is
            // matched as "…/MapServer/0". This applies to local paths too.
            val index = extractedUrl.indexOf("?ts=")
            extractedUrl = extractedUrl.substring(0, index)
        }
        val layerUri = Uri.parse(extractedUrl)
        // Only absolute http or https URLs are treated as services. A path such as
        // "/sdcard/a.tpk", or a file: URI, goes to the suffix checks in the else branch.
        if (layerUri.isAbsolute && (layerUri.scheme == "http" || layerUri.scheme == "https")) {
            // get layer type by Regular Expression
            val regRestServices1 =
                Pattern.compile(
                    "https?://.*/(?<service>.+)/(?<server>MapServer|ImageServer|FeatureServer|SceneServer|VectorTileServer|3DTilesServer)/?(?<index>\\w*)",
                    Pattern.CASE_INSENSITIVE
                )
            // find() searches anywhere in the URL. The greedy prefix makes service the last path
            // segment before the server keyword, and index holds the word characters after it,
            // possibly none.
            val matchService1 = regRestServices1.matcher(extractedUrl)
            if (matchService1.find()) {
                val server = matchService1.group("server")
                if (StringHelper.equals(server, "MapServer")) {
                    val index = matchService1.group("index")
                    // A MapServer URL with a non-numeric trailing segment is not a map service.
                    // "…/MapServer" and "…/MapServer/0" give ArcGISMapService, but
                    // "…/MapServer/legend" gives Unknown.
                    if (StringHelper.isNotNullOrEmpty(index)
                        && !StringHelper.isNumericInt(index!!)
                    ) {
                        return LayerType.Unknown
                    }
                    return LayerType.ArcGISMapService
                } else {
                    // A server value that passes none of these equality checks falls through to
                    // the Unknown at the end of the method.
                    if (StringHelper.equals(server, "ImageServer")) {
                        return LayerType.ArcGISImageService
                    } else if (StringHelper.equals(server, "FeatureServer")) {
                        return LayerType.ArcGISFeatureService
                    } else if (StringHelper.equals(server, "SceneServer")) {
                        return LayerType.ArcGISSceneService
                    } else if (StringHelper.equals(server, "VectorTileServer")) {
                        return LayerType.ArcGISVectorTiledService
                    } else if (StringHelper.equals(server, "3DTilesServer")) {
                        return LayerType.OGC3DTiles
                    }
                }
            } else {
                val layerUriLowCaseString =
                    StringHelper.ChangeStringToLower(extractedUrl)
                // Over http, both .kml and .kmz URLs map to KML. Only non-http paths tell KMZ
                // apart.
                if (layerUriLowCaseString.endsWith(".kml") || layerUriLowCaseString.endsWith(".kmz")) {
                    return LayerType.KML
                } else if (layerUriLowCaseString.contains(PORTAL_ITEM_URL_KEY_STRING1) ||
                    layerUriLowCaseString.contains(PORTAL_ITEM_URL_KEY_STRING2)
                ) {
                    // Portal-item URLs are resolved by EarthLayerParser.getPortalItem, which
                    // parses the same two URL forms.
                    return LayerType.PortalItem
                }
                return LayerType.Unknown
            }
        } else {
            val layerUriLowCaseString = StringHelper.ChangeStringToLower(extractedUrl)

            // Suffixes are checked in order and the first match wins. The comparison uses the
            // lowercased path, so "DATA.TPKX" gives ArcGISTiledLayer.
            if (layerUriLowCaseString.endsWith(".kml")) {
                return LayerType.KML
            } else if (layerUriLowCaseString.endsWith(".kmz")) {
                return LayerType.KMZ
            } else if (layerUriLowCaseString.endsWith(".tpk") || layerUriLowCaseString.endsWith(
                    ".tpkx"
                )
            ) {
                return LayerType.ArcGISTiledLayer
            } else if (layerUriLowCaseString.endsWith(".vtpk")) {
                return LayerType.ArcGISVectorTiledLayer
            } else if (layerUriLowCaseString.endsWith(".slpk")) {
                return LayerType.SLPK
            } else if (layerUriLowCaseString.endsWith(".spk")) {
                return LayerType.SPK
            } else if (layerUriLowCaseString.endsWith(".gpkg")) {
                return LayerType.GeoPackage
            } else if (layerUriLowCaseString.endsWith(".mspk")) {
                return LayerType.MobileScenePackage
            } else if (layerUriLowCaseString.endsWith(".3tz")) {
                return LayerType.OGC3DTiles
            } else if (FileHelper.isFileExtensionMatched(
                    FileHelper.getFilePathExtensionWithDot(layerUriLowCaseString),
                    rasterFileExtensionList, "?"
                )
            ) {
                // Raster and 3D model suffixes are tested only after every package suffix above
                // has failed to match.
                return LayerType.Raster
            } else if (FileHelper.isFileExtensionMatched(
                    FileHelper.getFilePathExtensionWithDot(layerUriLowCaseString),
                    threeDModelExtensionList
                )
            ) {
                return LayerType.ThreeDModel
            }
        }
        return LayerType.Unknown
    }

    /**
     * Resolve Layer's name by URL
     *
     * @param source Layer URL
     * @return Layer Display Name
     */
    fun GetLayerName(source: String): String {
        var layerName = ""
        // A null or empty source gives an empty name. A non-http source, or an http URL without a
        // server keyword, gives the trimmed source unchanged.
        if (StringHelper.isNotNullOrEmpty(source).not()) {
            return layerName
        }
        layerName = source.trim()
        val layerUri = Uri.parse(layerName)
        if (layerUri.isAbsolute && (layerUri.scheme == "http" || layerUri.scheme == "https")) {
            // get layer Name by Regular Expression
            val regRestServices1 =
                Pattern.compile(
                    "https?://.*/(?<service>.+)/(?<server>MapServer|ImageServer|FeatureServer|SceneServer|VectorTileServer).*",
                    Pattern.CASE_INSENSITIVE
                )
            val matchService1 = regRestServices1.matcher(layerName)
            if (matchService1.find()) {
                layerName = matchService1.group(1) // service name
            }
        }
        return layerName
    }

    /**
     * Whether the URL points to a single layer of a service.
     *
     * @param layerUri Layer URL
     * @return Is URL a service Layer
     */
    fun IsJustALayer(layerUri: String?): Boolean {
        // This pattern has no 3DTilesServer and no numeric check. Any word characters after the
        // server keyword count as an index, so "…/FeatureServer/2" and "…/MapServer/legend" both
        // give true, while "…/FeatureServer" and "…/FeatureServer/" give false.
        val regRestServicesLayer =
            Pattern.compile(
                "https?://.*/(?<service>.+)/(?<server>MapServer|ImageServer|FeatureServer|SceneServer|VectorTileServer)/?(?<index>\\w*)",
                Pattern.CASE_INSENSITIVE
            )
        val matchServiceLayer = regRestServicesLayer.matcher(layerUri)
        if (matchServiceLayer.find()) {
            val index = matchServiceLayer.group("index")
            if (StringHelper.isNotNullOrEmpty(index)) {
                return true
            }
        }
        return false
    }

    /**
     * Resolve the full extent of a layer; an extent without spatial reference is taken as WGS84.
     *
     * @param layerContent Layer content
     * @return Layer's full extent
     */
    fun GetDataExtent(layerContent: LayerContent?): Envelope? {
        if (layerContent == null) {
            return null
        }
        var coreLayerDataExtent: Envelope? = null
        // Only LayerContent that is a Layer supplies a full extent. Any other content, such as a
        // sublayer, gives null.
        if (layerContent is Layer) {
            if (layerContent.fullExtent != null) {
                coreLayerDataExtent = layerContent.fullExtent
            }
        }
        // A missing spatial reference is replaced by WGS84 with the same coordinates. When height
        // is positive, zMin and zMax are carried over as well; otherwise the rebuilt envelope has
        // x and y only. The return inside let exits GetDataExtent itself.
        coreLayerDataExtent?.let { extent ->
            if (extent.spatialReference == null) {
                // no spatial reference: rebuild the extent in WGS84
                return if (extent.height > 0) {
                    Envelope(
                        extent.xMin,
                        extent.yMin,
                        extent.xMax,
                        extent.yMax,
                        extent.zMin,
                        extent.zMax,
                        spatialReference = SpatialReference.wgs84()
                    )
                } else {
                    Envelope(
                        extent.xMin,
                        extent.yMin,
                        extent.xMax,
                        extent.yMax,
                        spatialReference = SpatialReference.wgs84()
                    )
                }
            }
        }
        // An extent that already has a spatial reference, or a null extent, is returned as it is.
        return coreLayerDataExtent
    }

    /**
     * Resolve portalItem's http requested URL.
     *
     * @param portalItem Portal Item
     * @return Requested URL.
     */
    fun GetPortalItemRequestUri(portalItem: PortalItem?): Uri? {
        if (portalItem == null) {
            // A null item makes this method throw rather than return null. Only failures inside
            // the try below yield null.
            throw NullPointerException("PortalItem can not be NULL")
        }
        try {
            val portalUrl = portalItem.portal.url.trim().intern()
            val fixedPortalUrl = if (portalUrl.endsWith("/")) {
                portalUrl.substring(0, portalUrl.lastIndexOf("/")).intern()
            } else {
                portalUrl
            }
            val portalDataURLString =
                String.format("%s/sharing/rest/content/items/%s/data", fixedPortalUrl, portalItem.itemId)
            return Uri.parse(portalDataURLString.intern())
        } catch (e: Exception) {
            // Any exception raised while building or parsing the address is printed, and the
            // method returns null.
            e.printStackTrace()
            return null
        }

    }

    /**
     * Resolve the layer's data URL.
     *
     * @param layerBean App EarthLayerEntity
     * @return Data URL
     */
    fun getTocDataUrl(layerBean: EarthLayerEntity?): String {
        // A null entity or a Local origin has no data URL and gives "". Item layers use
        // portalItemDataUrl, and Url layers use their source.
        if (layerBean == null) {
            return ""
        } else {
            if (layerBean.origin == LayerSourceOriginType.Local) {
                return ""
            } else if (layerBean.origin == LayerSourceOriginType.Item) {
                return layerBean.portalItemDataUrl.toString()
            } else if (layerBean.origin == LayerSourceOriginType.Url) {
                return layerBean.source.toString()
            } else if (layerBean.origin == LayerSourceOriginType.UnKnow) {
                // For an unknown origin, the source decides. A usable web URL is returned as is, a
                // local file gives "", and otherwise an attached portalItem supplies
                // portalItemDataUrl.
                if (layerBean.source.isNullOrEmpty().not()) {
                    if (UrlParserHelper.isWebRequestURLUseful(layerBean.source!!)) {
                        return layerBean.source.toString()
                    } else if (UrlParserHelper.isLocalFileURL(layerBean.source!!)) {
                        return ""
                    } else if (layerBean.portalItem != null) {
                        return layerBean.portalItemDataUrl.toString()
                    } else {
                        return ""
                    }
                } else {
                    return ""
                }
            } else {
                return ""
            }
        }
    }

    fun getLayerIconByType(
        layerContent: Layer?,
        localName: String? = null
    ): Int {
        // A missing layer, or one that failed to load, gets the no-data icon before any other
        // check.
        if (layerContent == null) {
            return R.mipmap.no_layer_data_icons
        }
        // failed to load
        if (layerContent.loadStatus?.value is LoadStatus.FailedToLoad) {
            return R.mipmap.no_layer_data_icons
        }
        // local layer
        if (StringHelper.isNotNullOrEmpty(localName)) {
            // localName is compared whole with bare extensions, so it must be the extension
            // without a dot. For example, "TPKX" lowercases to "tpkx" and gets tpk_layer. A full
            // file name or an unlisted extension falls through to the class checks.
            val fileExtension = StringHelper.ChangeStringToLower(localName)
            if (StringHelper.equals("tpk", fileExtension)
                || StringHelper.equals("vtpk", fileExtension)
                || StringHelper.equals("tpkx", fileExtension)
            ) {
                return R.mipmap.tpk_layer
            } else if (StringHelper.equals("slpk", fileExtension)
                || StringHelper.equals("spk", fileExtension)
            ) {
                return R.mipmap.icon_file_slpk
            } else if (StringHelper.equals("3tz", fileExtension)) {
                return R.drawable.tiles_files_icon
            } else if (StringHelper.equals("dae", fileExtension)) {
                return R.drawable.model_icon
            }
        }

        // BaseLayer Icon
        if (layerContent is ArcGISSceneLayer) {

            // Scene layers choose an icon by description. An empty or unrecognised description
            // gets the building scene layer icon.
            if (StringHelper.isNotNullOrEmpty(layerContent.description)) {
                if (StringHelper.equals(layerContent.description, "3DObject")) {
                    return R.mipmap.scene_layer_3d_obiect_icon
                } else if (StringHelper.equals(layerContent.description, "Point")) {
                    return R.mipmap.scene_layer_point_icon
                } else if (StringHelper.equals(layerContent.description, "IntegratedMesh")) {
                    return R.mipmap.scene_layer_integrated_mesh_icon
                } else if (StringHelper.equals(layerContent.description, "PointCloud")) {
                    return R.mipmap.scene_layer_point_cloud_icon
                } else {
                    return R.mipmap.scene_layer_building_scene_layer_icon
                }
            } else {
                return R.mipmap.scene_layer_building_scene_layer_icon
            }
        } else if (layerContent is IntegratedMeshLayer) {
            return R.mipmap.scene_layer_integrated_mesh_icon
        } else if (layerContent is PointCloudLayer) {
            return R.mipmap.scene_layer_point_cloud_icon
        } else if (layerContent is RasterLayer) {
            return R.mipmap.local_raster_icon
        } else if (layerContent is ArcGISTiledLayer) {
            return R.mipmap.tile_layer_icon
        } else if (layerContent is ArcGISMapImageLayer) {
            return R.mipmap.imagery_layer_icon
        } else if (layerContent is FeatureLayer) {
            // Feature layers are iconed by the geometry of their table. A missing table or any
            // other geometry type gets the generic feature icon.
            val featureTable = layerContent.featureTable
            if (featureTable != null) {
                if (featureTable.geometryType == GeometryType.Point) {
                    return R.mipmap.feature_layer_point_icon
                } else if (featureTable.geometryType == GeometryType.Polygon) {
                    return R.mipmap.feature_layer_polygon_icon
                } else if (featureTable.geometryType == GeometryType.Polyline) {
                    return R.mipmap.feature_layer_line_icon
                } else {
                    return R.mipmap.feature_layer_icon
                }
            } else {
                return R.mipmap.feature_layer_icon
            }
        } else if (layerContent is KmlLayer) {
            return R.mipmap.kml_icon
        } else if (layerContent is GroupLayer) {
            // A group with several children, or with a single feature-layer child, gets the group
            // icon. Any other single child is iconed as itself, without localName. An empty group
            // gets the no-data icon.
            if (layerContent.layers.size > 1) {
                return R.mipmap.group_layer_icon
            } else {
                if (layerContent.layers.size > 0) {
                    val childLayer = layerContent.layers[0]
                    if (childLayer is FeatureLayer) {
                        return R.mipmap.group_layer_icon
                    } else {
                        return getLayerIconByType(childLayer)
                    }
                } else {
                    return R.mipmap.no_layer_data_icons
                }

            }
        } else if (layerContent is ArcGISVectorTiledLayer) {
            return R.mipmap.vector_tile_service_layer_icon
        } else if (layerContent is WmsLayer) {
            return R.drawable.ic_wms_layer
        } else if (layerContent is WmtsLayer) {
            return R.drawable.ic_wmts_layer
        } else if (layerContent is FeatureCollectionLayer) {
            return R.drawable.ic_feature_collection_shapefile_layer
        } else if (layerContent is Ogc3DTilesLayer) {
            return R.drawable.tiles_service_icon
        } else {
            // Any layer class not tested above gets the generic data icon.
            return R.mipmap.data_icon
        }
    }

    fun getArcGISLocalFileType(uriFilePath: String): LayerType {
        // Gives the same result as GetLayerTpye: a local path takes the suffix branch, while an
        // http URL is still classified as a service.
        return GetLayerTpye(uriFilePath)
    }


    suspend fun isTimeAware(layer: Layer? = null, callback: ((Boolean) -> Unit)) {
        if (layer == null) callback.invoke(false)
        // The answer arrives through callback, possibly many times: after each non-Loading status
        // of every TimeAware child, and again for each time extent emitted, true when an extent is
        // present. The function returns only when the flows it collects complete.
        if (layer is GroupLayer) {
            val size = layer.layers.size
            for (index in 0 until size) {
                val nonTimeLayer = layer.layers[index]
                if (nonTimeLayer is TimeAware) {
                    // loadStatus is a StateFlow, so this collection never completes
                    nonTimeLayer.loadStatus.collect { status ->
                        if (status != LoadStatus.Loading) {
                            try {
                                // A child counts only if it both supports and has enabled time
                                // filtering. An exception while reading it reports false, and
                                // collection continues.
                                if (nonTimeLayer.supportsTimeFiltering
                                    && nonTimeLayer.isTimeFilteringEnabled
                                ) {
                                    // collectLatest cancels handling of an earlier extent when a
                                    // new one arrives, so callback follows the latest full time
                                    // extent.
                                    nonTimeLayer.fullTimeExtent.collectLatest { extent ->
                                        if (extent == null) {
                                            callback.invoke(false)
                                        } else {
                                            callback.invoke(true)
                                        }
                                    }
                                } else {
                                    callback.invoke(false)
                                }
                            } catch (e: Exception) {
                                callback.invoke(false)
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
            // Reported after all children have been processed. A group with no TimeAware child
            // gets only this false.
            callback.invoke(false)
        } else {
            // A single layer must be both a Layer and TimeAware, with filtering supported and
            // enabled. Anything else, including null, reports false.
            if (layer is Layer && layer is TimeAware) {
                if (layer.supportsTimeFiltering
                    && layer.isTimeFilteringEnabled
                ) {
                    layer.fullTimeExtent.collectLatest { extent ->
                        if (extent == null) {
                            callback.invoke(false)
                        } else {
                            callback.invoke(true)
                        }
                    }
                } else {
                    callback.invoke(false)
                }

            } else {
                callback.invoke(false)
            }
        }
    }


    fun isAppLinkServiceURLUseful(
        url: String = ""
    ): Boolean {
        // An empty URL, or one that UrlParserHelper.isHTTPHost accepts, is not useful. Any other
        // URL is useful exactly when GetLayerTpye recognises its type, for example a local ".vtpk"
        // path.
        if (url.isEmpty()) {
            return false
        } else {
            if (UrlParserHelper.isHTTPHost(url)) {
                return false
            }
            if (GetLayerTpye(url) == LayerType.Unknown) {
                return false
            } else {
                return true
            }
        }
    }

    suspend fun setFeatureLayerRenderer(featureLayer: FeatureLayer?) {
        featureLayer?.let {
            // generate FeatureTable default Renderer
            coroutineScope {
                launch(Dispatchers.Default) {
                    // A missing table, or one reporting an Unknown geometry type, gets no
                    // generated renderer.
                    if (featureLayer.featureTable != null && featureLayer.featureTable?.geometryType != GeometryType.Unknown) {
                        val rendererGenerate = RendererGenerator()
                        rendererGenerate.setRenderer(featureLayer)
                    }
                }
            }

        }


    }

    /**
     * Resolves the extent of a layer content off the main thread.
     */
    suspend fun generateEnvelopes(
        layerContent: LayerContent? = null,
        defaultEnvelope: Envelope? = null
    ): Envelope? {
        return withContext(Dispatchers.Default) {
            // defaultEnvelope is kept only for content that is not a group, not a Layer and not a
            // map image sublayer. A null layerContent returns null even when a default is given.
            var envelope: Envelope? = defaultEnvelope
            layerContent ?: return@withContext null
            // Groups are tested before the general Layer case. They combine their children's
            // non-null full extents into one envelope.
            if (layerContent is GroupLayer) {
                val layerGroup = (layerContent as GroupLayer).layers
                envelope =  GeometryEngine.combineExtentsOrNull(
                                layerGroup.map {
                                    it.fullExtent
                                }.filterNotNull()
                        )
            } else  if(layerContent is Layer){
                envelope = layerContent.fullExtent

            }
            else if (layerContent is ArcGISSublayer) {
                when (layerContent) {
                    is ArcGISMapImageSublayer -> {
                        // Map image sublayers use their table's extent. Other sublayer kinds keep
                        // the default envelope.
                        envelope = layerContent.table?.extent
                    }
                }
            }
            return@withContext envelope
        }
    }

    /**
     * Returns a [FeatureRenderingMode.Dynamic].
     *
     * @return A [FeatureRenderingMode.Dynamic]
     */
    fun getFeatureLayerRenderingMode(): FeatureRenderingMode.Dynamic {
        // Every call returns the same Dynamic instance held in FeatureLayerRenderingMode.
        return FeatureLayerRenderingMode
    }
}
