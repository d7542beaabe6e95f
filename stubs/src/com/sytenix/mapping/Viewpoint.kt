// Stand-in for the missing SDK: a viewpoint (target geometry, scale, optional camera) with a JSON form.
package com.sytenix.mapping

import com.sytenix.geometry.Geometry
import com.sytenix.geometry.Point
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.view.Camera
import org.json.JSONObject

public class Viewpoint(
    public val targetGeometry: Geometry,
    public val targetScale: Double,
    public val rotation: Double,
    public val camera: Camera?
) {
    public constructor(targetGeometry: Geometry, camera: Camera? = null) : this(targetGeometry, Double.NaN, 0.0, camera)

    public constructor(center: Point, scale: Double, camera: Camera? = null) : this(center, scale, 0.0, camera)

    public constructor(latitude: Double, longitude: Double, scale: Double) :
        this(Point(longitude, latitude, null, SpatialReference.wgs84()), scale, 0.0, null)

    public fun toJson(): String {
        val json = JSONObject().put("targetGeometry", JSONObject(targetGeometry.toJson())).put("rotation", rotation)
        if (!targetScale.isNaN()) json.put("scale", targetScale)
        camera?.let {
            json.put("camera", JSONObject().put("position", JSONObject(it.location.toJson()))
                .put("heading", it.heading).put("pitch", it.pitch).put("roll", it.roll))
        }
        return json.toString()
    }

    public companion object {
        public fun fromJsonOrNull(json: String): Viewpoint? = try {
            val obj = JSONObject(json)
            val geometry = Geometry.fromJsonOrNull(obj.getJSONObject("targetGeometry").toString())!!
            val camera = obj.optJSONObject("camera")?.let {
                Camera(
                    Geometry.fromJsonOrNull(it.getJSONObject("position").toString()) as Point,
                    it.optDouble("heading", 0.0), it.optDouble("pitch", 0.0), it.optDouble("roll", 0.0)
                )
            }
            Viewpoint(geometry, obj.optDouble("scale", Double.NaN), obj.optDouble("rotation", 0.0), camera)
        } catch (e: Exception) {
            null
        }
    }
}

public enum class ViewpointType {
    CenterAndScale,
    BoundingGeometry
}
