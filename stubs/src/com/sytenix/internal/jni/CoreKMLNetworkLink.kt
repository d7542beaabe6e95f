// Stand-in for the missing SDK runtime: a KML network link held as plain values, in place of the given
// CoreKMLNetworkLink.java, whose constructor calls the native runtime. Nothing is fetched: the link
// keeps the child nodes it is given.
package com.sytenix.internal.jni

public class CoreKMLNetworkLink(public var uri: String) : CoreKMLNode() {
    public var canFlyToNode: Boolean = true
    public val childNodes: CoreArray = CoreArray()
    public var hasRefreshVisibility: Boolean = false
    public var isOpen: Boolean = false
    public val isPartiallyVisible: Boolean = false
    public var listItemType: CoreKMLListItemType = CoreKMLListItemType.values().first()
    public var refreshInterval: Long = 0
    public var refreshMode: CoreKMLRefreshMode = CoreKMLRefreshMode.values().first()
    public var viewBoundScale: Double = 1.0
    public var viewRefreshMode: CoreKMLViewRefreshMode = CoreKMLViewRefreshMode.values().first()
    public var viewRefreshTime: Long = 0

    init {
        mHandle = JniHelper.handleOf(this)
    }

    public fun refresh() {}

    public companion object {
        @JvmStatic
        public fun createCoreKMLNetworkLinkFromHandle(handle: Long): CoreKMLNetworkLink? = JniHelper.fromHandle(handle)
    }
}
