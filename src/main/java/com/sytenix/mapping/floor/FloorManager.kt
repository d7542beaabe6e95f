package com.sytenix.mapping.floor

import com.sytenix.LoadableImplWithCore
import com.sytenix.Loadable
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreFloorManager
import com.sytenix.internal.wrapping.WrapperCachingFactory
import com.sytenix.mapping.layers.Layer

/**
 * A floor manager stores information and state about a floor-aware map. When using floor
 * awareness in a Map, it's necessary to populate the fields of a
 * FloorManager prior to visualizing only levels of interest in the map.
 */
public class FloorManager(internal val coreFloorManager: CoreFloorManager, addToCache: Boolean) : Loadable by LoadableImplWithCore(
    coreFloorManager
) {

    /**
     * Runs during construction, so the manager is cached before any caller can request it through
     * Factory.
     */
    init {
        // Registers this wrapper so later conversions of the same core object return it.
        if (addToCache) {
            Factory.cache(coreFloorManager, this)
        }
    }

    /**
     * The facilities related to the current FloorManager.
     */
    public val facilities: List<FloorFacility>
        get() = coreFloorManager.facilities.convertToPublic()

    /**
     * The facilities layer.
     */
    public val facilityLayer: Layer?
        get() = _facilityLayer
            ?: Layer.Factory.convertToPublic(coreFloorManager.facilityLayer).also {
                // The first non-null layer is kept, and later reads return it even if the core
                // reports a different layer. A null read is not cached, so the property can become
                // non-null later.
                _facilityLayer = it
            }

    /**
     * Facilities, levels and sites are not cached like these layers. They convert the core list
     * again on every access.
     */
    private var _facilityLayer: Layer? = null

    /**
     * The level layer.
     */
    public val levelLayer: Layer?
        get() = _levelLayer
            ?: Layer.Factory.convertToPublic(coreFloorManager.levelLayer).also {
                // Same rule as facilityLayer: it is cached only after the first non-null
                // conversion.
                _levelLayer = it
            }

    private var _levelLayer: Layer? = null

    /**
     * The levels related to the current FloorManager.
     */
    public val levels: List<FloorLevel>
        get() = coreFloorManager.levels.convertToPublic()

    /**
     * The site layer.
     */
    public val siteLayer: Layer?
        get() = _siteLayer
            ?: Layer.Factory.convertToPublic(coreFloorManager.siteLayer).also {
                // Same rule as facilityLayer: it is cached only after the first non-null
                // conversion.
                _siteLayer = it
            }

    private var _siteLayer: Layer? = null

    /**
     * The sites related to the current FloorManager.
     */
    public val sites: List<FloorSite>
        get() = coreFloorManager.sites.convertToPublic()

    /**
     *  This Factory object is necessary to make round trips of FloorManager objects between
     *  core and public.
     */
    internal object Factory : WrapperCachingFactory<CoreFloorManager, FloorManager>(::FloorManager)
}
