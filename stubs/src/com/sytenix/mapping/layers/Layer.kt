// Stand-in for the missing SDK: the base of layers. A layer loads from its portal item, its service URL or its file: a service the local services data describes gives its name and extent, otherwise the name comes from the URL or file name.
package com.sytenix.mapping.layers

import com.sytenix.LoadStatus
import com.sytenix.Loadable
import com.sytenix.geometry.Envelope
import com.sytenix.geometry.Geometry
import com.sytenix.geometry.SpatialReference
import com.sytenix.internal.localdata.LocalData
import com.sytenix.internal.localdata.LocalLoadable
import com.sytenix.mapping.PortalItem
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

public abstract class Layer internal constructor(
    public val item: PortalItem?,
    /** The service URL or file path the layer reads, or "" for a layer from an item or built in memory. */
    internal val source: String
) : LayerContent, Loadable {

    override var name: String = ""
    public var id: String = ""
    public var description: String = ""
    public var opacity: Float = 1f
    override var isVisible: Boolean = true
    override val canChangeVisibility: Boolean get() = true
    override var showInLegend: Boolean = true
    public var minScale: Double = 0.0
    public var maxScale: Double = 0.0
    public var fullExtent: Envelope? = null
        internal set
    public open val spatialReference: SpatialReference? get() = fullExtent?.spatialReference

    internal val subLayerContentsFlow = MutableStateFlow<List<LayerContent>>(listOf())
    override val subLayerContents: StateFlow<List<LayerContent>> get() = subLayerContentsFlow

    override suspend fun fetchLegendInfos(): Result<List<LegendInfo>> = Result.success(listOf())

    override fun isVisibleAtScale(scale: Double): Boolean =
        (minScale <= 0.0 || scale <= minScale) && (maxScale <= 0.0 || scale >= maxScale)

    public abstract fun clone(): Layer

    /** Copies what the app set on this layer onto [copy]. */
    internal fun <T : Layer> copyTo(copy: T): T = copy.also {
        it.name = name
        it.id = id
        it.description = description
        it.opacity = opacity
        it.isVisible = isVisible
        it.minScale = minScale
        it.maxScale = maxScale
    }

    /** The layer's own loading work, after its item or source has been read. */
    internal open suspend fun loadContent() {
    }

    /** The extent in the description the local services data gives for [source], or null. */
    private fun serviceExtent(): Envelope? =
        LocalData.service(source)?.optJSONObject("fullExtent")?.let { Geometry.fromJsonOrNull(it.toString()) as? Envelope }

    private val loader = LocalLoadable {
        val item = item
        when {
            item != null -> {
                item.load().getOrThrow()
                if (name.isEmpty()) name = item.title
                if (fullExtent == null) fullExtent = serviceExtent() ?: item.extent
            }
            source.isEmpty() -> {}
            source.startsWith("http://") || source.startsWith("https://") -> {
                val info = LocalData.service(source)
                if (name.isEmpty()) name = info?.run { optString("mapName").ifEmpty { optString("name") } }?.ifEmpty { null } ?: serviceName(source)
                serviceExtent()?.let { fullExtent = it }
            }
            else -> {
                val file = File(source.removePrefix("file://"))
                if (!file.exists()) throw FileNotFoundException(source)
                if (name.isEmpty()) name = file.nameWithoutExtension
            }
        }
        loadContent()
    }

    override val loadStatus: StateFlow<LoadStatus> get() = loader.loadStatus
    override suspend fun load(): Result<Unit> = loader.load()
    override suspend fun retryLoad(): Result<Unit> = loader.retryLoad()
    override fun cancelLoad(): Unit = loader.cancelLoad()

    internal companion object {
        /** The service's name in a URL such as .../rest/services/Folder/Name/MapServer/0. */
        fun serviceName(url: String): String {
            val parts = url.substringBefore('?').trimEnd('/').split('/')
            val i = parts.indexOfLast { it.endsWith("Server") }
            return if (i > 0) parts[i - 1] else parts.last()
        }

        /** A layer of web map / web scene JSON ("layerType" and "url"), or null for a type the stand-in has no layer for. */
        fun fromWebJson(json: JSONObject): Layer? {
            val url = json.optString("url").ifEmpty { json.optString("styleUrl") }
            val layer = when (json.optString("layerType")) {
                "ArcGISTiledMapServiceLayer", "ArcGISTiledImageServiceLayer" -> ArcGISTiledLayer(url)
                "VectorTileLayer" -> ArcGISVectorTiledLayer(url)
                "ArcGISMapServiceLayer" -> ArcGISMapImageLayer(url)
                "ArcGISSceneServiceLayer" -> ArcGISSceneLayer(url)
                "IntegratedMeshLayer" -> IntegratedMeshLayer(url)
                "PointCloudLayer" -> PointCloudLayer(url)
                "KML" -> KmlLayer(url)
                "ArcGISFeatureLayer" -> FeatureLayer.createWithFeatureTable(com.sytenix.data.ServiceFeatureTable(url))
                else -> return null
            }
            layer.id = json.optString("id")
            json.optString("title").takeIf { it.isNotEmpty() }?.let { layer.name = it }
            layer.opacity = json.optDouble("opacity", 1.0).toFloat()
            layer.isVisible = json.optBoolean("visibility", true)
            return layer
        }
    }
}
