// Stand-in for the missing SDK: a basemap (name, base and reference layers), read from and written to web map basemap JSON, or from a portal item.
package com.sytenix.mapping

import com.sytenix.LoadStatus
import com.sytenix.Loadable
import com.sytenix.internal.localdata.LocalLoadable
import com.sytenix.mapping.layers.Layer
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads its name and layers from basemap JSON and keeps each layer's JSON as read. Unlike the SDK,
 * whose toJson writes the basemap's current layers, toJson here writes only those kept objects, so
 * layers added to baseLayers or referenceLayers later are left out.
 */
public class Basemap private constructor(
    public val item: PortalItem?,
    baseLayers: List<Layer>,
    referenceLayers: List<Layer>,
    private val layerJson: MutableList<JSONObject>
) : Loadable {
    public constructor() : this(null, listOf(), listOf(), mutableListOf())

    public constructor(item: PortalItem) : this(item, listOf(), listOf(), mutableListOf())

    public constructor(baseLayer: Layer) : this(null, listOf(baseLayer), listOf(), mutableListOf())

    public var name: String = ""
    public val baseLayers: MutableList<Layer> = baseLayers.toMutableList()
    public val referenceLayers: MutableList<Layer> = referenceLayers.toMutableList()

    private val loader = LocalLoadable {
        val item = item ?: return@LocalLoadable
        item.load().getOrThrow()
        if (name.isEmpty()) name = item.title
        val data = JSONObject(item.fetchData().getOrThrow().toString(Charsets.UTF_8))
        data.optJSONObject("baseMap")?.let { read(it) }
    }

    private fun read(json: JSONObject) {
        if (name.isEmpty()) name = json.optString("title")
        json.optJSONArray("baseMapLayers")?.let { layers ->
            for (i in 0 until layers.length()) {
                val layerJson = layers.getJSONObject(i)
                this.layerJson.add(layerJson)
                Layer.fromWebJson(layerJson)?.let {
                    if (layerJson.optBoolean("isReference")) referenceLayers.add(it) else baseLayers.add(it)
                }
            }
        }
    }

    override val loadStatus: StateFlow<LoadStatus> get() = loader.loadStatus
    override suspend fun load(): Result<Unit> = loader.load()
    override suspend fun retryLoad(): Result<Unit> = loader.retryLoad()
    override fun cancelLoad(): Unit = loader.cancelLoad()

    public fun clone(): Basemap = (if (item != null && loadStatus.value != LoadStatus.Loaded) Basemap(item) else fromJsonOrNull(toJson())!!).also { copy ->
        if (layerJson.isEmpty()) {
            copy.baseLayers.addAll(baseLayers.map { it.clone() })
            copy.referenceLayers.addAll(referenceLayers.map { it.clone() })
        }
    }

    /** The basemap as web map basemap JSON: its title and the layers it was read with. */
    public fun toJson(): String =
        JSONObject().put("title", name).put("baseMapLayers", JSONArray(layerJson)).toString()

    public companion object {
        public fun fromJsonOrNull(jsonStr: String): Basemap? = try {
            Basemap().also { it.read(JSONObject(jsonStr)) }
        } catch (e: Exception) {
            null
        }
    }
}
