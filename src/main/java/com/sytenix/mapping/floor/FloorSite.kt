package com.sytenix.mapping.floor

import com.sytenix.geometry.Geometry
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreFloorSite
import com.sytenix.internal.wrapping.WrapperCachingFactory

/**
 * A site representation. Facilities can belong to a parent site.
 */
public class FloorSite internal constructor(internal val coreFloorSite: CoreFloorSite, addToCache: Boolean) {

    init {
        // Registers this wrapper so later conversions of the same core object return it.
        if (addToCache) {
            // Registers this wrapper during construction, so it is cached before the constructor
            // returns.
            Factory.cache(coreFloorSite, this)
        }
    }

    /**
     * All the facilities related to the site
     */
    public val facilities: List<FloorFacility>
        get() = coreFloorSite.facilities.convertToPublic()

    /**
     * The geographic information about the site.
     */
    public val geometry: Geometry?
        get() = _geometry
            ?: Geometry.Factory.convertToPublic(coreFloorSite.geometry).also {
                // The first non-null geometry is kept for the life of this wrapper. A null
                // geometry is looked up from the core again on each read.
                _geometry = it
            }

    /**
     * Facilities are not cached like this. That property converts the core list again on every
     * access.
     */
    private var _geometry: Geometry? = null

    /**
     * The unique identifier for the site.
     */
    public val id: String
        get() = coreFloorSite.siteId

    /**
     * The name of the site.
     */
    public val name: String
        get() = coreFloorSite.name

    /**
     *  Factory object to make round trips of FloorSite objects between core and public.
     */
    internal object Factory : WrapperCachingFactory<CoreFloorSite, FloorSite>(::FloorSite)
}
