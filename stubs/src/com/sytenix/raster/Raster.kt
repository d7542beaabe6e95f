// Stand-in for the missing SDK: rasters kept by file path or image service URL (no pixels are read).
package com.sytenix.raster

import com.sytenix.arcgisservices.RenderingRuleInfo

public open class Raster internal constructor(internal val source: String) {
    public var renderingRule: RenderingRule? = null

    /** The image service a raster comes from, or null for a file. */
    public open val serviceInfo: ImageServiceInfo? get() = null

    public companion object {
        public fun createWithPath(path: String): Raster = Raster(path)
    }
}

public class ImageServiceRaster(public val url: String) : Raster(url) {
    override val serviceInfo: ImageServiceInfo get() = ImageServiceInfo(url)
}

public class ImageServiceInfo(public val url: String)

public class RenderingRule(public val renderingRuleInfo: RenderingRuleInfo)
