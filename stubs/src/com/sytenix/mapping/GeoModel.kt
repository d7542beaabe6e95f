// Stand-in for the missing SDK: the base of scenes and maps (a basemap, operational layers, a portal item), loaded from the item's JSON data.
package com.sytenix.mapping

import com.sytenix.LoadStatus
import com.sytenix.Loadable
import com.sytenix.internal.localdata.LocalLoadable
import com.sytenix.mapping.layers.Layer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject

/**
 * Loading reads the item's JSON, sets a basemap only when none is set, loads it, then appends
 * operational layers. Unlike the SDK, which takes initialViewpoint from the JSON's initialState,
 * this takes it from the item's extent.
 */
public abstract class GeoModel internal constructor(public val item: PortalItem?) : Loadable {
    internal val basemapFlow = MutableStateFlow<Basemap?>(null)
    /** Counts the changes of [operationalLayers], so that a view showing them follows them. */
    internal val layersChanged = MutableStateFlow(0)
    public val operationalLayers: MutableList<Layer> = object : java.util.AbstractList<Layer>() {
        private val layers = java.util.concurrent.CopyOnWriteArrayList<Layer>() // the app adds layers from more than one thread
        override val size: Int get() = layers.size
        override fun get(index: Int): Layer = layers[index]
        override fun set(index: Int, element: Layer): Layer = layers.set(index, element).also { changed() }
        override fun add(index: Int, element: Layer) = layers.add(index, element).also { changed() }
        override fun removeAt(index: Int): Layer = layers.removeAt(index).also { changed() }
        private fun changed() = layersChanged.update { it + 1 }
    }
    public var initialViewpoint: Viewpoint? = null

    public fun setBasemap(basemap: Basemap?) {
        basemapFlow.value = basemap
    }

    private val loader = LocalLoadable {
        val item = item ?: return@LocalLoadable
        item.load().getOrThrow()
        val data = JSONObject(item.fetchData().getOrThrow().toString(Charsets.UTF_8))
        data.optJSONObject("baseMap")?.let { if (basemapFlow.value == null) basemapFlow.value = Basemap.fromJsonOrNull(it.toString()) }
        basemapFlow.value?.load()?.getOrThrow()
        data.optJSONArray("operationalLayers")?.let { layers ->
            for (i in 0 until layers.length()) Layer.fromWebJson(layers.getJSONObject(i))?.let { operationalLayers.add(it) }
        }
        if (initialViewpoint == null) initialViewpoint = item.extent?.let { Viewpoint(it) }
    }

    override val loadStatus: StateFlow<LoadStatus> get() = loader.loadStatus
    override suspend fun load(): Result<Unit> = loader.load()
    override suspend fun retryLoad(): Result<Unit> = loader.retryLoad()
    override fun cancelLoad(): Unit = loader.cancelLoad()
}
