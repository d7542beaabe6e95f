// Stand-in for the missing SDK (see README): the base of the immutable geometries, over a
// CoreGeometry that holds the coordinates.
package com.sytenix.geometry

import com.sytenix.internal.jni.CoreEnvelope
import com.sytenix.internal.jni.CoreGeometry
import com.sytenix.internal.jni.CoreMultipoint
import com.sytenix.internal.jni.CorePoint
import com.sytenix.internal.jni.CorePolygon
import com.sytenix.internal.jni.CorePolyline
import com.sytenix.io.JsonSerializable

public abstract class Geometry internal constructor(internal val coreGeometry: CoreGeometry) : JsonSerializable {

    /** The smallest envelope that holds the geometry. */
    public open val extent: Envelope get() = Envelope(coreGeometry.extent)

    public val spatialReference: SpatialReference?
        get() = SpatialReference.Factory.convertToPublic(coreGeometry.spatialReference)

    public val isEmpty: Boolean get() = coreGeometry.isEmpty

    public val hasZ: Boolean get() = coreGeometry.hasZ

    override fun toJson(): String = coreGeometry.toJSON()

    override fun equals(other: Any?): Boolean = other is Geometry && other.coreGeometry == coreGeometry

    override fun hashCode(): Int = coreGeometry.hashCode()

    override fun toString(): String = "${javaClass.simpleName}(${toJson()})"

    public companion object {
        /** Reads a geometry from its JSON, or null if the text is none. */
        public fun fromJsonOrNull(json: String): Geometry? =
            try { Factory.convertToPublic(CoreGeometry.fromJSON(json)) } catch (e: Exception) { null }
    }

    public object Factory {
        public fun convertToPublic(coreGeometry: CoreGeometry?): Geometry? = when (coreGeometry) {
            null -> null
            is CorePoint -> Point(coreGeometry)
            is CoreEnvelope -> Envelope(coreGeometry)
            is CorePolygon -> Polygon(coreGeometry)
            is CorePolyline -> Polyline(coreGeometry)
            is CoreMultipoint -> Multipoint(coreGeometry)
            else -> throw IllegalArgumentException("unknown geometry ${coreGeometry.javaClass}")
        }
    }
}
