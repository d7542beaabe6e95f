// Stand-in for the missing SDK runtime: the plain base of renderers.
package com.sytenix.internal.jni

public open class CoreRenderer {
    /** The public wrapper made for this core object, if any. */
    public var owner: Any? = null

    public open fun clone(): CoreRenderer = CoreRenderer()
}
