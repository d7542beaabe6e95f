// Stand-in for the missing SDK: a KML placemark (geometries, style, texts, extended data).
package com.sytenix.mapping.kml

import com.sytenix.geometry.Geometry
import com.sytenix.geometry.Multipoint
import com.sytenix.geometry.Point
import com.sytenix.geometry.Polygon
import com.sytenix.geometry.Polyline
import com.sytenix.internal.jni.CoreKMLNode
import com.sytenix.mapping.GeoElement

public class KmlPlacemark() : KmlNode(CoreKMLNode(), null), GeoElement {
    public constructor(geometry: KmlGeometry) : this() {
        kmlGeometries.add(geometry)
    }

    public val kmlGeometries: MutableList<KmlGeometry> = mutableListOf()

    /** The placemark's (first) geometry; setting it replaces all. */
    public var kmlGeometry: KmlGeometry?
        get() = kmlGeometries.firstOrNull()
        set(value) {
            kmlGeometries.clear()
            if (value != null) kmlGeometries.add(value)
        }

    override val geometry: Geometry? get() = kmlGeometry?.geometry

    /** The ExtendedData values, by name. */
    override val attributes: MutableMap<String, Any?> = linkedMapOf()

    public val graphicType: KmlGraphicType
        get() {
            val kml = kmlGeometry ?: return KmlGraphicType.None
            return when {
                kml is KmlModel -> KmlGraphicType.Model
                kmlGeometries.size > 1 -> KmlGraphicType.MultiGeometry
                kml.geometry is Point || kml.geometry is Multipoint -> KmlGraphicType.Point
                kml.geometry is Polyline -> if (kml.isExtruded) KmlGraphicType.ExtrudedPolyline else KmlGraphicType.Polyline
                kml.geometry is Polygon -> if (kml.isExtruded) KmlGraphicType.ExtrudedPolygon else KmlGraphicType.Polygon
                else -> KmlGraphicType.None
            }
        }
}

public sealed class KmlGraphicType {
    public object None : KmlGraphicType()
    public object Point : KmlGraphicType()
    public object Polyline : KmlGraphicType()
    public object Polygon : KmlGraphicType()
    public object ExtrudedPoint : KmlGraphicType()
    public object ExtrudedPolyline : KmlGraphicType()
    public object ExtrudedPolygon : KmlGraphicType()
    public object Model : KmlGraphicType()
    public object MultiGeometry : KmlGraphicType()
}
