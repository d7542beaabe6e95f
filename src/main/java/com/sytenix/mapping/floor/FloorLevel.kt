package com.sytenix.mapping.floor

import com.sytenix.geometry.Geometry
import com.sytenix.internal.jni.CoreFloorLevel
import com.sytenix.internal.wrapping.WrapperCachingFactory

/**
 * A floor level defines metadata for a layer used for floor awareness.
 */
public class FloorLevel(internal val coreFloorLevel: CoreFloorLevel, addToCache: Boolean) {

    /**
     * Runs during construction, so the wrapper is already cached when Factory or any caller gets
     * it.
     */
    init {
        // Registers this wrapper so later conversions of the same core object return it.
        if (addToCache) {
            Factory.cache(coreFloorLevel, this)
        }
    }

    /**
     * The facility the architectural level is associated with.
     */
    public val facility: FloorFacility?
        get() = _facility
            ?: FloorFacility.Factory.convertToPublic(coreFloorLevel.facility).also {
                // The first non-null facility is kept. A null facility is looked up from the core
                // again on every read.
                _facility = it
            }

    private var _facility: FloorFacility? = null

    /**
     * The boundary of the level.
     */
    public val geometry: Geometry?
        get() = _geometry
            ?: Geometry.Factory.convertToPublic(coreFloorLevel.geometry).also {
                // Same caching rule as facility: the value is stored only after the first non-null
                // conversion.
                _geometry = it
            }

    private var _geometry: Geometry? = null

    /**
     * The unique ID for a level.
     */
    public val id: String
        get() = coreFloorLevel.levelId

    /**
     * If set to false, this level is hidden.
     */
    public var isVisible: Boolean
        get() {
            // Not cached, so reads always come from the core level. A change made through another
            // wrapper of the same core object is seen here.
            return coreFloorLevel.isVisible
        }
        set(value) {
            // Applied to the core immediately; there is no local copy to keep in step.
            coreFloorLevel.isVisible = value
        }

    /**
     * The numeric code of the level.
     */
    public val levelNumber: Int
        get() = coreFloorLevel.levelNumber

    /**
     * The long name.
     */
    public val longName: String
        get() = coreFloorLevel.longName

    /**
     * The short name.
     */
    public val shortName: String
        get() = coreFloorLevel.shortName

    /**
     * The index order.
     */
    public val verticalOrder: Int
        get() = coreFloorLevel.verticalOrder

    /**
     *  Factory object to make round trips of FloorLevel objects between core and public.
     */
    internal object Factory : WrapperCachingFactory<CoreFloorLevel, FloorLevel>(::FloorLevel)
}
