// Stand-in for the missing SDK: a layer showing a raster (from a file, an image service or a portal item).
package com.sytenix.mapping.layers

import com.sytenix.mapping.PortalItem
import com.sytenix.raster.ImageServiceRaster
import com.sytenix.raster.Raster

public class RasterLayer private constructor(item: PortalItem?, public val raster: Raster?) : Layer(item, raster?.source ?: "") {
    public constructor(raster: Raster) : this(null, raster)
    public constructor(item: PortalItem) : this(item, item.serviceUrl?.let { ImageServiceRaster(it) })

    override fun clone(): RasterLayer = copyTo(RasterLayer(item, raster))
}
