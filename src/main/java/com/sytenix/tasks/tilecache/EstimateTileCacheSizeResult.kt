package com.sytenix.tasks.tilecache

import com.sytenix.internal.jni.CoreEstimateTileCacheSizeResult
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * The result of an [EstimateTileCacheSizeJob].
 */
public class EstimateTileCacheSizeResult internal constructor(
    internal val coreEstimateTileCacheSizeResult: CoreEstimateTileCacheSizeResult
) {
    /**
     * A factory object that wraps the internal CoreEstimateTileCacheSizeResult.
     */
    internal object Factory : WrappingFactory<CoreEstimateTileCacheSizeResult, EstimateTileCacheSizeResult>(
        ::EstimateTileCacheSizeResult
    )

    /**
     * The size (in bytes) of the tile cache.
     */
    public val fileSize: Long
        get() = coreEstimateTileCacheSizeResult.fileSize

    /**
     * The number of tiles to be cached.
     */
    public val tileCount: Long
        get() = coreEstimateTileCacheSizeResult.tileCount
}
