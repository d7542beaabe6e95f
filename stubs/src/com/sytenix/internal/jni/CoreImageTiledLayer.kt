// Stand-in for the missing SDK runtime: the plain base of tiled image layers, keeping the URL or path they read.
package com.sytenix.internal.jni

public open class CoreImageTiledLayer(public val source: String = "") {
    public open fun clone(): CoreImageTiledLayer = CoreImageTiledLayer(source)
}
