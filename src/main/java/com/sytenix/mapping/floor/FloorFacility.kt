package com.sytenix.mapping.floor

import com.sytenix.geometry.Geometry
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreFloorFacility
import com.sytenix.internal.wrapping.WrapperCachingFactory

/**
 * A FloorFacility is a structure or building that can span multiple levels and may be a member of a site.
 */
public class FloorFacility(internal val coreFloorFacility: CoreFloorFacility, addToCache: Boolean) {

    /**
     * Runs during construction, so the wrapper is cached before any caller receives it. With
     * addToCache false, the instance is not registered.
     */
    init {
        // Registers this wrapper so later conversions of the same core object return it.
        if (addToCache) {
            Factory.cache(coreFloorFacility, this)
        }
    }

    /**
     * The facility's boundary.
     */
    public val geometry: Geometry?
        get() = _geometry
            ?: Geometry.Factory.convertToPublic(coreFloorFacility.geometry).also {
                // Kept only once non-null. A null geometry is looked up again on each read, and a
                // later change on the core side is not reflected after caching.
                _geometry = it
            }

    /**
     * Levels are not cached like this. That property converts the core list again on every access.
     */
    private var _geometry: Geometry? = null

    /**
     * The unique ID for a facility.
     */
    public val id: String
        get() = coreFloorFacility.facilityId

    /**
     * List of level objects associated with the facility.
     */
    public val levels: List<FloorLevel>
        get() = coreFloorFacility.levels.convertToPublic()

    /**
     * The name of the facility.
     */
    public val name: String
        get() = coreFloorFacility.name

    /**
     * The site information associated with the facility.
     */
    public val site: FloorSite?
        get() = _site ?: FloorSite.Factory.convertToPublic(coreFloorFacility.site).also {
            _site = it
        }

    private var _site: FloorSite? = null

    /**
     *  Factory object to make round trips of FloorFacility objects between core and public.
     */
    internal object Factory : WrapperCachingFactory<CoreFloorFacility, FloorFacility>(::FloorFacility)
}
