/*
 * Wraps a core polyline barrier so its id, name, type, geometry and per-attribute cost scale
 * factors can be read and set from Kotlin. Each accessor passes straight through to the core
 * object. The one exception is geometry, whose getter keeps a cached public wrapper that is filled
 * on first read and replaced on each write.
 */
package com.sytenix.tasks.networkanalysis

import com.sytenix.geometry.Polyline
import com.sytenix.internal.jni.CorePolylineBarrier
import com.sytenix.internal.wrapping.WrappingFactory

public class PolylineBarrier internal constructor(internal val corePolylineBarrier: CorePolylineBarrier) {
    
    /** The user-specified id of the barrier. */
    public var barrierId: Int
        get() = corePolylineBarrier.barrierId
        set(value) { corePolylineBarrier.barrierId = value }
    
    /**
     * Holds the public geometry wrapper once it has been read or set. While this is null, the
     * getter converts from the core object again, so a null conversion result is fetched anew on
     * every read.
     */
    private var _geometry: Polyline? = null
    /** The barrier geometry. */
    public var geometry: Polyline?
        get() = _geometry ?: Polyline.Factory.convertToPublic(corePolylineBarrier.geometry).also { _geometry = it }
        set(value) {
            // The cache and the core object are updated together so that later reads match what
            // the core holds. Setting null clears both, so the next read goes back to the core.
            _geometry = value
            corePolylineBarrier.geometry = value?.corePolyline
        }
    
    /** The user defined name of the barrier. */
    public var name: String
        get() = corePolylineBarrier.name
        set(value) { corePolylineBarrier.name = value }
    
    /** The barrier type. */
    public var type: BarrierType
        get() = BarrierType.Factory.convertToPublic(corePolylineBarrier.type)
        set(value) { corePolylineBarrier.type = value.coreBarrierType }
    
    public constructor(polyline: Polyline) : this(
        corePolylineBarrier = CorePolylineBarrier(polyline.corePolyline)
    )
    
    /** Create a [PolylineBarrier] which is a deep copy of this [PolylineBarrier]. */
    public fun clone(): PolylineBarrier = Factory.convertToPublic(corePolylineBarrier.clone())!!
    
    /** Scale factor for the cost attribute. */
    public fun getScaleFactorForCost(attributeName: String): Double = 
        corePolylineBarrier.getScaleFactorForCost(attributeName)
    
    public fun setScaleFactorForCost(attributeName: String, scaleFactor: Double): Unit = 
        corePolylineBarrier.setScaleFactorForCost(attributeName, scaleFactor)
    
    /**
     * Wraps a core barrier in a new public barrier. clone depends on this and asserts that the
     * result is non-null.
     */
    internal object Factory : WrappingFactory<CorePolylineBarrier, PolylineBarrier>({ polylineBarrier -> PolylineBarrier(polylineBarrier) })
}
