package com.sytenix.mapping.kml

import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreKMLNetworkLink
import com.sytenix.internal.wrapping.WrapperCachingFactory

/**
 * A KML network link def.
 */
public class KmlNetworkLink internal constructor(
    internal val coreKmlNetworkLink: CoreKMLNetworkLink,
    addToCache: Boolean
) : KmlNode(coreKmlNetworkLink, null) {

    /**
     * Runs after the primary constructor. Wrappers built by Factory and by the public constructor
     * differ only in the addToCache flag.
     */
    init {
        if (addToCache) {
            // Registers this wrapper with Factory for its core object. The public String
            // constructor always passes true.
            Factory.cache(coreKmlNetworkLink, this)
        }
    }

    /**
     * Whether the camera can fly to this link's node.
     */
    public var canFlyToNode: Boolean
        get() = coreKmlNetworkLink.canFlyToNode
        set(value) {
            coreKmlNetworkLink.canFlyToNode = value
        }

    /**
     * The child nodes declared in the linked KML data.
     */
    public val childNodes: List<KmlNode>
        get() = coreKmlNetworkLink.childNodes.convertToPublic()

    /**
     * A value indicating whether to allow Network Link refresh visibility.
     */
    public var hasRefreshVisibility: Boolean
        get() = coreKmlNetworkLink.hasRefreshVisibility
        set(value) {
            coreKmlNetworkLink.hasRefreshVisibility = value
        }

    /**
     * The open state of the linked KML data.
     */
    public var isOpen: Boolean
        get() = coreKmlNetworkLink.isOpen
        set(value) {
            coreKmlNetworkLink.isOpen = value
        }

    /**
     * Whether the network link is partially visible.
     */
    public val isPartiallyVisible: Boolean
        get() = coreKmlNetworkLink.isPartiallyVisible

    /**
     *  Defines the [KmlListItemType] value to use when displaying the linked node in a list view.
     */
    public var listItemType: KmlListItemType
        get() = KmlListItemType.Factory.convertToPublic(coreKmlNetworkLink.listItemType)
        set(value) {
            // Only the core enum is stored. The getter converts it back to a public value on every
            // read.
            coreKmlNetworkLink.listItemType = value.coreKmlListItemType
        }

    /**
     * The refresh interval used with the [refreshMode].
     */
    public var refreshInterval: Long
        get() = coreKmlNetworkLink.refreshInterval
        set(value) {
            // The Long is passed through unchanged, with no range check on this side. The same
            // holds for viewRefreshTime.
            coreKmlNetworkLink.refreshInterval = value
        }

    /**
     * The [KmlRefreshMode] value to use when determining when to refresh the linked KML data.
     */
    public var refreshMode: KmlRefreshMode
        get() = KmlRefreshMode.Factory.convertToPublic(coreKmlNetworkLink.refreshMode)
        set(value) {
            // The core enum is stored here. The getter converts it through KmlRefreshMode.Factory
            // on each read.
            coreKmlNetworkLink.refreshMode = value.coreKmlRefreshMode
        }

    /**
     * The Uri of the KML node hosted outside the current KML file.
     */
    public var uri: String
        get() = coreKmlNetworkLink.uri
        set(value) {
            // Written straight to the core object without validation. Refreshing the linked data
            // is a separate call to refresh().
            coreKmlNetworkLink.uri = value
        }

    /**
     * The view bound scale of the network link.
     */
    public var viewBoundScale: Double
        get() = coreKmlNetworkLink.viewBoundScale
        set(value) {
            coreKmlNetworkLink.viewBoundScale = value
        }

    /**
     * The [KmlViewRefreshMode] of the network link.
     */
    public var viewRefreshMode: KmlViewRefreshMode
        get() = KmlViewRefreshMode.Factory.convertToPublic(coreKmlNetworkLink.viewRefreshMode)
        set(value) {
            // The core enum is stored here. The getter converts it through
            // KmlViewRefreshMode.Factory on each read.
            coreKmlNetworkLink.viewRefreshMode = value.coreKmlViewRefreshMode
        }

    /**
     * The view refresh time of the network link.
     */
    public var viewRefreshTime: Long
        get() = coreKmlNetworkLink.viewRefreshTime
        set(value) {
            coreKmlNetworkLink.viewRefreshTime = value
        }

    /**
     * Creates a network link using a [CoreKMLNetworkLink] with below parameters.
     * @param source the URI associated with the KMLNetworkLink.
     */
    public constructor(source: String) : this(CoreKMLNetworkLink(source), true)

    /**
     * Refreshes the contents of the KMLNetworkLink.
     */
    public fun refresh() {
        // Delegates directly to the core network link and returns nothing to the caller.
        coreKmlNetworkLink.refresh()
    }

    /**
     * This is a caching factory, unlike the plain WrappingFactory used by the geometry wrappers.
     * Its constructor reference takes the addToCache flag.
     */
    internal object Factory : WrapperCachingFactory<CoreKMLNetworkLink, KmlNetworkLink>(::KmlNetworkLink)
}
