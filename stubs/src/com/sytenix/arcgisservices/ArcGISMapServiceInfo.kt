// Stand-in for the missing SDK: what a map service's JSON description says (capabilities, tiling, image formats, scales), read from that JSON.
package com.sytenix.arcgisservices

import com.sytenix.geometry.SpatialReference
import com.sytenix.internal.jni.CoreMapServiceCapabilities
import com.sytenix.mapping.layers.TileInfo
import org.json.JSONObject

public class ArcGISMapServiceInfo private constructor(json: JSONObject) {
    public val capabilities: MapServiceCapabilities? = json.optString("capabilities").let { text ->
        val names = text.split(',').map { it.trim().lowercase() }
        MapServiceCapabilities(CoreMapServiceCapabilities(text, json.optBoolean("singleFusedMapCache") && "map" !in names))
    }
    public val mapName: String = json.optString("mapName")
    public val minScale: Double = json.optDouble("minScale", 0.0)
    public val maxScale: Double = json.optDouble("maxScale", 0.0)
    public val supportedImageFormatTypes: List<String> =
        json.optString("supportedImageFormatTypes").split(',').map { it.trim() }.filter { it.isNotEmpty() }
    public val exportTileCacheCompactV2Allowed: Boolean = json.optBoolean("exportTileCacheCompactV2Allowed")
    public val tileInfo: TileInfo? = json.optJSONObject("tileInfo")?.let { t ->
        val lods = t.optJSONArray("lods")
        TileInfo(
            t.optInt("dpi", 96),
            (0 until (lods?.length() ?: 0)).map { i ->
                val lod = lods!!.getJSONObject(i)
                LevelOfDetail(lod.optInt("level"), lod.optDouble("resolution"), lod.optDouble("scale"))
            },
            t.optJSONObject("spatialReference")?.optInt("wkid")?.let { SpatialReference(it) },
            t.optInt("rows", 256),
            t.optInt("cols", 256)
        )
    }

    /** Wraps the service description a tile cache export task holds. */
    internal object Factory : com.sytenix.internal.wrapping.WrappingFactory<com.sytenix.internal.jni.CoreArcGISMapServiceInfo, ArcGISMapServiceInfo>(
        { ArcGISMapServiceInfo(JSONObject(it.json)) }
    )

    public companion object {
        /** The description in [json], or null when it does not describe a map service. */
        public fun fromJsonOrNull(json: String): ArcGISMapServiceInfo? = try {
            val obj = JSONObject(json)
            if (obj.has("mapName") || obj.has("singleFusedMapCache") || obj.has("tileInfo")) ArcGISMapServiceInfo(obj) else null
        } catch (e: Exception) {
            null
        }
    }
}

public class RenderingRuleInfo(public val name: String, public val description: String = "")

/** A layer whose data changes over time and can be filtered by the view's time extent. */
public interface TimeAware {
    public val fullTimeExtent: kotlinx.coroutines.flow.StateFlow<com.sytenix.mapping.TimeExtent?>
    public var isTimeFilteringEnabled: Boolean
    public val supportsTimeFiltering: Boolean
    public val loadStatus: kotlinx.coroutines.flow.StateFlow<com.sytenix.LoadStatus>
}
