package com.sytenix.arcgisservices

import com.sytenix.internal.jni.CoreLevelOfDetail
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Specifies a Level of Detail (LOD). Each level of detail includes a [level], [resolution], and [scale].
 */
public class LevelOfDetail internal constructor(internal val coreLevelOfDetail: CoreLevelOfDetail) {

    /**
     * Creates a LevelOfDetail with the given [level], [resolution], and [scale].
     */
    public constructor(level: Int, resolution: Double, scale: Double) : this(
        CoreLevelOfDetail(level, resolution, scale)
    )

    /**
     * The tiling scheme level.
     */
    public val level: Int
        get() = coreLevelOfDetail.level

    /**
     * The resolution for the level of detail.
     */
    public val resolution: Double
        get() = coreLevelOfDetail.resolution

    /**
     * The scale value for the level of detail.
     */
    public val scale: Double
        get() = coreLevelOfDetail.scale

    /**
     * Wraps an existing CoreLevelOfDetail. Unlike the public constructor, it creates no new core
     * object, and level, resolution and scale are read from the wrapped core on every access.
     */
    internal object Factory : WrappingFactory<CoreLevelOfDetail, LevelOfDetail>(::LevelOfDetail)
}
