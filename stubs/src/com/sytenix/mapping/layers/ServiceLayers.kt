// Stand-in for the missing SDK: the service and file layers the app creates by URL, path or portal item; each keeps its source and loads as [Layer] says (nothing is drawn); a map image layer also reads its service's time extent, a layer from a package file (tile, vector tile or scene layer package) its extent and spatial reference.
package com.sytenix.mapping.layers

import com.sytenix.internal.localdata.PackageFile
import com.sytenix.mapping.PortalItem

/** A layer from a package file (not from a service URL or an item) takes the extent that [extent] reads in the package. */
private fun Layer.readPackageExtent(extent: PackageFile.() -> com.sytenix.geometry.Envelope) {
    val path = source.takeIf { item == null && it.isNotEmpty() && !it.startsWith("http://") && !it.startsWith("https://") } ?: return
    fullExtent = PackageFile.read(path.removePrefix("file://"), extent)
}

public class ArcGISTiledLayer private constructor(item: PortalItem?, public val uri: String, public val tileCache: TileCache?) :
    ImageTiledLayer(com.sytenix.internal.jni.CoreImageTiledLayer(), item, tileCache?.path ?: uri) {
    public constructor(uri: String) : this(null, uri, null)
    public constructor(item: PortalItem) : this(item, item.serviceUrl ?: "", null)
    public constructor(tileCache: TileCache) : this(null, "", tileCache)

    override suspend fun loadContent() = readPackageExtent { tileCacheExtent() }

    override fun clone(): ArcGISTiledLayer = copyTo(ArcGISTiledLayer(item, uri, tileCache))
}

/** A local tile package file. */
public class TileCache(public val path: String) {
    /** Wraps the path a tile cache export job gives. */
    internal object Factory : com.sytenix.internal.wrapping.WrappingFactory<String, TileCache>(::TileCache)
}

public class ArcGISVectorTiledLayer private constructor(item: PortalItem?, public val uri: String) : Layer(item, uri) {
    public constructor(uri: String) : this(null, uri)
    public constructor(item: PortalItem) : this(item, item.serviceUrl ?: "")

    public val sourceInfo: VectorTileSourceInfo get() = VectorTileSourceInfo(uri)

    override suspend fun loadContent() = readPackageExtent { PackageFile.extent(json("p12/root.json")) }

    override fun clone(): ArcGISVectorTiledLayer = copyTo(ArcGISVectorTiledLayer(item, uri))
}

public class VectorTileSourceInfo(public val uri: String)

public class ArcGISMapImageLayer private constructor(item: PortalItem?, public val url: String) : Layer(item, url),
    com.sytenix.arcgisservices.TimeAware {
    public constructor(url: String) : this(null, url)
    public constructor(item: PortalItem) : this(item, item.serviceUrl ?: "")

    public var imageFormat: MapServiceImageFormat = MapServiceImageFormat.Default
    public val mapImageSublayers: MutableList<ArcGISMapImageSublayer> = mutableListOf()

    private val timeExtentFlow = kotlinx.coroutines.flow.MutableStateFlow<com.sytenix.mapping.TimeExtent?>(null)
    /** The service's time extent ("timeInfo"), once loaded; null for a service without time. */
    override val fullTimeExtent: kotlinx.coroutines.flow.StateFlow<com.sytenix.mapping.TimeExtent?> = timeExtentFlow
    override val supportsTimeFiltering: Boolean get() = timeExtentFlow.value != null
    override var isTimeFilteringEnabled: Boolean = true

    /** Reads the service description the local services data gives for [url]. */
    override suspend fun loadContent() {
        val info = com.sytenix.internal.localdata.LocalData.service(url) ?: return
        info.optJSONObject("timeInfo")?.optJSONArray("timeExtent")?.let {
            timeExtentFlow.value = com.sytenix.mapping.TimeExtent(
                java.time.Instant.ofEpochMilli(it.getLong(0)), java.time.Instant.ofEpochMilli(it.getLong(1)))
        }
    }

    override fun clone(): ArcGISMapImageLayer = copyTo(ArcGISMapImageLayer(item, url)).also { it.imageFormat = imageFormat }
}

public sealed class MapServiceImageFormat {
    public object Default : MapServiceImageFormat()
    public object Png : MapServiceImageFormat()
    public object Png32 : MapServiceImageFormat()
    public object Jpg : MapServiceImageFormat()
}

/** A sublayer of a map or tiled service. */
public abstract class ArcGISSublayer internal constructor() : LayerContent {
    override var name: String = ""
    override var isVisible: Boolean = true
    override val canChangeVisibility: Boolean get() = true
    override var showInLegend: Boolean = true
    public var minScale: Double = 0.0
    public var maxScale: Double = 0.0
    override val subLayerContents: kotlinx.coroutines.flow.StateFlow<List<LayerContent>> =
        kotlinx.coroutines.flow.MutableStateFlow(listOf())

    override suspend fun fetchLegendInfos(): Result<List<LegendInfo>> = Result.success(listOf())

    override fun isVisibleAtScale(scale: Double): Boolean =
        (minScale <= 0.0 || scale <= minScale) && (maxScale <= 0.0 || scale >= maxScale)
}

public class ArcGISMapImageSublayer(public val id: Long) : ArcGISSublayer() {
    public var table: com.sytenix.data.ServiceFeatureTable? = null
}

public class ArcGISSceneLayer private constructor(item: PortalItem?, public val uri: String) : Layer(item, uri) {
    public constructor(uri: String) : this(null, uri)
    public constructor(item: PortalItem) : this(item, item.serviceUrl ?: "")

    override suspend fun loadContent() = readPackageExtent { sceneLayerExtent() }

    private val selected = mutableSetOf<com.sytenix.mapping.GeoElement>()

    public fun selectFeature(feature: com.sytenix.mapping.GeoElement) {
        selected.add(feature)
    }

    public fun unselectFeature(feature: com.sytenix.mapping.GeoElement) {
        selected.remove(feature)
    }

    public fun clearSelection() {
        selected.clear()
    }

    override fun clone(): ArcGISSceneLayer = copyTo(ArcGISSceneLayer(item, uri))
}

public class IntegratedMeshLayer private constructor(item: PortalItem?, public val uri: String) : Layer(item, uri) {
    public constructor(uri: String) : this(null, uri)
    public constructor(item: PortalItem) : this(item, item.serviceUrl ?: "")

    override suspend fun loadContent() = readPackageExtent { sceneLayerExtent() }

    override fun clone(): IntegratedMeshLayer = copyTo(IntegratedMeshLayer(item, uri))
}

public class PointCloudLayer private constructor(item: PortalItem?, public val uri: String) : Layer(item, uri) {
    public constructor(uri: String) : this(null, uri)
    public constructor(item: PortalItem) : this(item, item.serviceUrl ?: "")

    override suspend fun loadContent() = readPackageExtent { sceneLayerExtent() }

    override fun clone(): PointCloudLayer = copyTo(PointCloudLayer(item, uri))
}

public class Ogc3DTilesLayer private constructor(item: PortalItem?, public val uri: String) : Layer(item, uri) {
    public constructor(uri: String) : this(null, uri)
    public constructor(item: PortalItem) : this(item, item.serviceUrl ?: "")

    override fun clone(): Ogc3DTilesLayer = copyTo(Ogc3DTilesLayer(item, uri))
}

public class WmsLayer(public val url: String, public val layerNames: List<String> = listOf()) : Layer(null, url) {
    override fun clone(): WmsLayer = copyTo(WmsLayer(url, layerNames))
}

public class FeatureCollectionLayer internal constructor() : Layer(null, "") {
    override fun clone(): FeatureCollectionLayer = copyTo(FeatureCollectionLayer())
}
