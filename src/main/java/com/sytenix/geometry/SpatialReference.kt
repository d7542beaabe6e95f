package com.sytenix.geometry

import com.sytenix.internal.collections.JsonNullElementConverter
import com.sytenix.internal.collections.MutableDictionaryImpl
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreSpatialReference
import com.sytenix.internal.wrapping.WrappingFactory
import com.sytenix.io.JsonSerializable
import com.sytenix.io.JsonSerializableImpl

/** Describes the coordinate system of a geometry.
 *
 * A spatial reference may be geographic, such as WGS84, or projected, such as Web Mercator.
 */
public class SpatialReference internal constructor(
    internal val coreSpatialReference: CoreSpatialReference
) : JsonSerializable by JsonSerializableImpl(coreSpatialReference){

    /**
     * Returns the corresponding base geographic coordinate system reference for the spatial
     * reference if it exists.
     */
    private var _baseGeographic: SpatialReference? = null

    /**
     * The result is cached only when non-null. A spatial reference with no base geographic system
     * asks the core again on each read.
     */
    public val baseGeographic: SpatialReference?
        get() = _baseGeographic ?: let {
            val baseGeographic = Factory.convertToPublic(coreSpatialReference.baseGeographic)
            _baseGeographic = baseGeographic
            baseGeographic
        }

    /**
     * Returns true if the spatial reference has a vertical coordinate system, otherwise false.
     */
    public val hasVertical: Boolean
        get() = coreSpatialReference.hasVertical

    /**
     * Returns true if the spatial reference is geographic.
     */
    public val isGeographic: Boolean
        get() = coreSpatialReference.isGeographic

    /**
     * Gets a value indicating if the spatial reference is pannable.
     */
    public val isPannable: Boolean
        get() = coreSpatialReference.isPannable

    /**
     * Returns true if the spatial reference is projected.
     */
    public val isProjected: Boolean
        get() = coreSpatialReference.isProjected

    /**
     * Gets the measurement unit for the spatial reference.
     */
    private lateinit var _unit: MeasurementUnit

    /**
     * The unit is converted once and then reused. The !! throws NullPointerException if the core
     * unit converts to null.
     */
    public val unit: MeasurementUnit
        get() = if (::_unit.isInitialized) {
            _unit
        } else {
            _unit = MeasurementUnit.Factory.convertToPublic(coreSpatialReference.unit)!!
            _unit
        }

    /**
     * Returns the vertical unit of the spatial reference. Returns null if the spatial reference
     * does not have vertical coordinate system.
     */
    private var _verticalUnit: LinearUnit? = null

    /**
     * With no vertical coordinate system the result is null and is not cached. Every read then
     * goes back to the core.
     */
    public val verticalUnit: LinearUnit?
        get() = _verticalUnit ?: let {
            val verticalUnit = LinearUnit.Factory.convertToPublic(coreSpatialReference.verticalUnit)
            _verticalUnit = verticalUnit
            verticalUnit
        }

    /**
     * The well-known ID of the vertical coordinate system.
     */
    public val verticalWkid: Int
        get() = coreSpatialReference.verticalWKID

    /**
     * Gets the well-known text (WKT) representation of the spatial reference.
     */
    public val wkText: String
        get() = coreSpatialReference.wkText

    /**
     * Returns the well-known ID of the spatial reference if it exists.
     */
    public val wkid: Int
        get() = coreSpatialReference.wkid

    /**
     * Returns the unknown JSON for the spatial reference if the spatial reference contains elements that are
     * not explicitly defined as public members in this object. This will be an empty value if
     * there are no unknown elements in the spatial reference's JSON representation.
     */
    private lateinit var _unknownJson: MutableDictionaryImpl<String, Any>

    /**
     * The core dictionary is converted once with a JsonNullElementConverter, and later reads
     * return that same map. The map is exposed read-only as Map.
     */
    internal val unknownJson: Map<String, Any>
        get() = if (::_unknownJson.isInitialized) {
            _unknownJson
        } else {
            _unknownJson = coreSpatialReference.unknownJSON.convertToPublic(JsonNullElementConverter())
            _unknownJson
        }

    /**
     * Returns the unsupported JSON for the spatial reference if the spatial reference contains elements that are
     * not supported by this object. This will be an empty value if
     * there are no unsupported elements in the spatial reference's JSON representation.
     */
    private lateinit var _unsupportedJson: MutableDictionaryImpl<String, Any>

    /**
     * Same caching as unknownJson. The map is built on first read and reused afterwards.
     */
    internal val unsupportedJson: Map<String, Any>
        get() = if (::_unsupportedJson.isInitialized) {
            _unsupportedJson
        } else {
            _unsupportedJson = coreSpatialReference.unsupportedJSON.convertToPublic(JsonNullElementConverter())
            _unsupportedJson
        }

    /**
     * Creates a spatial reference from well-known identifier of the projected or geographic coordinate system.
     *
     * @param wkid Well known identifier of the projected or geographic coordinate system.
     */
    public constructor(wkid: Int) : this(
      coreSpatialReference = CoreSpatialReference(wkid)
    )

    /**
     * Creates a spatial reference from a geographic or projected coordinate system by [wkid], and a vertical coordinate
     * system by [verticalWkid].
     *
     * @param wkid Well known identifier of the projected or geographic coordinate system.
     */
    public constructor(wkid: Int, verticalWkid: Int) : this(
      coreSpatialReference = CoreSpatialReference(wkid, verticalWkid)
    )

    /**
     * Creates a spatial reference from well-known text (WKT) for a geographic or projected coordinate system.
     *
     * @param wkText Well-known text (WKT) for a geographic or projected coordinate system.
     */
    public constructor(wkText: String) : this(
      coreSpatialReference = CoreSpatialReference(wkText)
    )

    /**
     * Implementation of Equals which indicates if the spatial references are equivalent.
     */
    public override fun equals(other: Any?): Boolean {
        // Two wrappers are equal when their core spatial references are equal. hashCode also reads
        // the core hash, so the two stay consistent.
        if (other == null || other !is SpatialReference) {
            return false
        }
        return this.coreSpatialReference == other.coreSpatialReference
    }

    /**
     * Returns the convergence angle between a geographic longitude line and a grid longitude line
     * at the given location.
     *
     * @param point The location where you want to calculate the convergence angle.
     */
    public fun getConvergenceAngle(point: Point): Double {
        // Only the point's core object is passed on. The angle is whatever the core computes for
        // that location.
        return this.coreSpatialReference.getConvergenceAngle(point.corePoint)
    }

    /**
     * Gets the hash code.
     */
    public override fun hashCode(): Int = this.coreSpatialReference.hash.toInt()

    /**
     * These helpers return wrappers built through Factory rather than the public constructors.
     */
    public companion object {
        /**
         * Creates a Web Mercator spatial reference.
         */
        public fun webMercator(): SpatialReference {
            // The !! turns a null conversion into a NullPointerException, so the declared return
            // type is never null.
            return Factory.convertToPublic(CoreSpatialReference.webMercator())!!
        }

        /**
         * Creates a WGS84 spatial reference.
         */
        public fun wgs84(): SpatialReference {
            return Factory.convertToPublic(CoreSpatialReference.WGS84())!!
        }

        /**
         * Creates a SpatialReference from JSON if possible otherwise null.
         *
         * @param json JSON to create a SpatialReference from.
         */
        public fun fromJsonOrNull(json: String): SpatialReference? {
            // Any Throwable from parsing or wrapping is swallowed, Errors included, and the caller
            // gets null. A null from the conversion is also passed through as null.
            return try {
                Factory.convertToPublic(CoreSpatialReference.fromJSON(json))
            } catch (spatialReferenceCtorException: Throwable) {
                null
            }
        }
    }

    /**
     * The factory wraps core instances through the internal constructor.
     */
    public object Factory : WrappingFactory<CoreSpatialReference, SpatialReference>(
      ::SpatialReference
    )
}
