package com.sytenix.tasks.tilecache

import com.sytenix.geometry.Geometry
import com.sytenix.internal.collections.MutableListImpl
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreExportTileCacheParameters
import com.sytenix.internal.wrapping.WrapperCachingFactory

/**
 * Parameters used to export a tile cache.
 */
public class ExportTileCacheParameters internal constructor(
    internal val coreExportTileCacheParameters: CoreExportTileCacheParameters,
    addToCache: Boolean
) {

    /**
     * A factory object that wraps the internal CoreExportTileCacheParameters.
     */
    internal object Factory :
        WrapperCachingFactory<CoreExportTileCacheParameters, ExportTileCacheParameters>(
            ::ExportTileCacheParameters
        )

    /**
     * The public no-argument constructor always passes true, so parameters built by callers are
     * registered with Factory.cache.
     */
    init {
        if (addToCache) Factory.cache(coreExportTileCacheParameters, this)
    }

    /**
     * Constructs empty export tile cache parameters.
     */
    public constructor() : this(CoreExportTileCacheParameters(), addToCache = true)

    /**
     * Holds the public wrapper after the first read or any set. If the core value converts to
     * null, nothing is held, and the core is read again on the next get.
     */
    private var _areaOfInterest: Geometry? = null

    /**
     * The area of interest that defines the extent of the tile cache to export.
     */
    public var areaOfInterest: Geometry?
        get() = _areaOfInterest ?: Geometry.Factory.convertToPublic(coreExportTileCacheParameters.areaOfInterest)
            .also { _areaOfInterest = it }
        set(value) {
            // The cached wrapper and the core are both updated, so a later get returns this exact
            // instance. Assigning null clears both.
            _areaOfInterest = value
            coreExportTileCacheParameters.areaOfInterest = value?.coreGeometry
        }

    /**
     * The compression quality of the exported tiles.
     */
    public var compressionQuality: Float
        get() = coreExportTileCacheParameters.compressionQuality
        set(value) {
            // There is no range check here, so any Float, NaN included, is passed to the core as
            // given.
            coreExportTileCacheParameters.compressionQuality = value
        }

    private var _levelIds: MutableListImpl<Int>? = null

    /**
     * The IDs of the levels of detail (LOD) to be included in the tile cache.
     */
    public val levelIds: MutableList<Int>
        get() = _levelIds ?: coreExportTileCacheParameters.levelIds.convertToPublic<Int>().also {
            // The first converted list is kept, so every later read of levelIds returns the same
            // list instance.
            _levelIds = it
        }

    /**
     * Clones the ExportTileCacheParameters.
     */
    public fun clone(): ExportTileCacheParameters =
        Factory.convertToPublic(coreExportTileCacheParameters.clone())!!
}
