// Stand-in for the missing SDK: a feature service layer's table, served from the local feature data (stubs/data/sytenix-stub/features.json).
package com.sytenix.data

import com.sytenix.geometry.GeometryType
import com.sytenix.geometry.Point
import com.sytenix.geometry.SpatialReference
import com.sytenix.internal.localdata.LocalData
import com.sytenix.internal.localdata.objects
import org.json.JSONObject

/**
 * The table of the feature service layer at [uri] (a layer URL, or a service URL meaning its
 * layer 0). Loading reads the layer's fields and point features from the local feature data; a
 * layer that is not there fails to load.
 */
public class ServiceFeatureTable(public val uri: String) : FeatureTable() {

    /** The layer's service information, once loaded. */
    public var layerInfo: ArcGISFeatureLayerInfo? = null
        private set

    override suspend fun loadRows() {
        val key = uri.trimEnd('/').substringBefore('?')
        val layer = LocalData.featureLayer(key) ?: LocalData.featureLayer("$key/0")
            ?: throw java.io.IOException("The feature service layer is not available offline: $uri")
        displayName = layer.optString("name")
        // Any geometry type other than point is reported here as Unknown, and at 64 every
        // feature's geometry is built as a WGS84 point from x and y, whatever the layer declares;
        // a service table in the SDK also loads line and polygon features.
        geometryType = if (layer.optString("geometryType") == "point") GeometryType.Point else GeometryType.Unknown
        layerInfo = ArcGISFeatureLayerInfo(layer.optString("name"), layer.optLong("maxRecordCount", 1000))
        fieldList.clear()
        layer.getJSONArray("fields").objects().mapNotNullTo(fieldList) { Field.fromJsonOrNull(it.toString()) }
        rows.clear()
        layer.getJSONArray("features").objects().mapTo(rows) { f ->
            val a = f.getJSONObject("attributes")
            val attributes = a.keys().asSequence().associateWith { a.get(it).takeIf { v -> v != JSONObject.NULL } }.toMutableMap()
            val g = f.optJSONObject("geometry")
            Feature(attributes, g?.let { Point(it.getDouble("x"), it.getDouble("y"), SpatialReference.wgs84()) }, this)
        }
    }
}

/** Information about a feature service layer. */
public class ArcGISFeatureLayerInfo internal constructor(public val name: String, public val maxRecordCount: Long)
