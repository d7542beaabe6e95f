/*
 * Wraps a core polygon barrier so its id, name, type, geometry and per-attribute cost scale
 * factors can be read and set from Kotlin. Each accessor passes straight through to the core
 * object. The one exception is geometry, whose getter keeps a cached public wrapper that is filled
 * on first read and replaced on each write.
 */
package com.sytenix.tasks.networkanalysis

import com.sytenix.geometry.Polygon
import com.sytenix.internal.jni.CorePolygonBarrier
import com.sytenix.internal.wrapping.WrappingFactory

public class PolygonBarrier internal constructor(internal val corePolygonBarrier: CorePolygonBarrier) {
    
    /** The user-specified id of the barrier. */
    public var barrierId: Int
        get() = corePolygonBarrier.barrierId
        set(value) { corePolygonBarrier.barrierId = value }
    
    /**
     * Holds the public geometry wrapper once it has been read or set. While this is null, the
     * getter converts from the core object again, so a null conversion result is fetched anew on
     * every read.
     */
    private var _geometry: Polygon? = null
    /** The barrier geometry. */
    public var geometry: Polygon?
        get() = _geometry ?: Polygon.Factory.convertToPublic(corePolygonBarrier.geometry).also { _geometry = it }
        set(value) {
            // The cache and the core object are updated together so that later reads match what
            // the core holds. Setting null clears both, so the next read goes back to the core.
            _geometry = value
            corePolygonBarrier.geometry = value?.corePolygon
        }
    
    /** The user defined name of the barrier. */
    public var name: String
        get() = corePolygonBarrier.name
        set(value) { corePolygonBarrier.name = value }
    
    /** The barrier type. */
    public var type: BarrierType
        get() = BarrierType.Factory.convertToPublic(corePolygonBarrier.type)
        set(value) { corePolygonBarrier.type = value.coreBarrierType }
    
    public constructor(polygon: Polygon) : this(
        corePolygonBarrier = CorePolygonBarrier(polygon.corePolygon)
    )
    
    /** Create a [PolygonBarrier] which is a deep copy of this [PolygonBarrier]. */
    public fun clone(): PolygonBarrier = Factory.convertToPublic(corePolygonBarrier.clone())!!
    
    /** Scale factor for the cost attribute. */
    public fun getScaleFactorForCost(attributeName: String): Double = 
        corePolygonBarrier.getScaleFactorForCost(attributeName)
    
    public fun setScaleFactorForCost(attributeName: String, scaleFactor: Double): Unit = 
        corePolygonBarrier.setScaleFactorForCost(attributeName, scaleFactor)
    
    /**
     * Wraps a core barrier in a new public barrier. clone depends on this and asserts that the
     * result is non-null.
     */
    internal object Factory : WrappingFactory<CorePolygonBarrier, PolygonBarrier>({ polygonBarrier -> PolygonBarrier(polygonBarrier) })
}
