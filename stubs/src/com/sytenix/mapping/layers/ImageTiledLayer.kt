// Stand-in for the missing SDK: the base of tiled image layers (tiled services, tile packages, WMTS).
package com.sytenix.mapping.layers

import com.sytenix.internal.jni.CoreImageTiledLayer
import com.sytenix.mapping.PortalItem

public abstract class ImageTiledLayer internal constructor(
    internal val coreImageTiledLayer: CoreImageTiledLayer,
    item: PortalItem? = null,
    source: String = coreImageTiledLayer.source
) : Layer(item, source)
