package com.sytenix.utilitynetworks

import com.sytenix.Guid
import com.sytenix.internal.jni.CoreUtilityElement
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * An individual feature within the utility network topology.
 */
public class UtilityElement internal constructor(internal val coreUtilityElement: CoreUtilityElement) {

    public object Factory : WrappingFactory<CoreUtilityElement, UtilityElement>(::UtilityElement)

    /**
     * A group that the feature represented in the utility element.
     */
    public val assetGroup: UtilityAssetGroup by lazy {
        /**
         * Resolved once, on first access, and then kept for the life of this element. A null
         * conversion throws NullPointerException here rather than returning null.
         */
        UtilityAssetGroup.Factory.convertToPublic(coreUtilityElement.assetGroup)!!
    }

    /**
     * An asset type that the feature represented in the utility element.
     */
    public val assetType: UtilityAssetType by lazy {
        // Same as assetGroup: computed once, with a non-null result required.
        UtilityAssetType.Factory.convertToPublic(coreUtilityElement.assetType)!!
    }

    /**
     * If this element represents a junction edge, this method returns the partial line traversed along that edge as
     * a percentage from It's from node to it's to node. If it represents a junction, returns a value of zero.
     */
    public var fractionAlongEdge: Double
        get() = coreUtilityElement.fractionAlongEdge
        set(value) {
            // Written straight through to the core object with no range check here. The next read
            // returns whatever the core object holds.
            coreUtilityElement.fractionAlongEdge = value
        }
    
    /**
     * The GUID of the feature.
     */
    public val globalId: Guid
        get() = Guid.Factory.convertToPublic(coreUtilityElement.globalId)!!

    /**
     * True if the utility element is valid.
     */
    public val isValid: Boolean
        get() = coreUtilityElement.isValid

    /**
     * The network source of the feature.
     */
    public val networkSource: UtilityNetworkSource by lazy {
        // Cached on first read. Throws if the core object yields no convertible source.
        UtilityNetworkSource.Factory.convertToPublic(coreUtilityElement.networkSource)!!
    }

    /**
     * The object ID for the feature in the source table.
     */
    public val objectId: Long
        get() = coreUtilityElement.objectId

    /**
     * The terminal of the feature.
     */
    public var terminal: UtilityTerminal? = null
        get() {
            // A null result is not cached, so while the core object has no terminal, each read
            // queries it again.
            if (field == null) {
                field = UtilityTerminal.Factory.convertToPublic(coreUtilityElement.terminal)
            }
            return field
        }
        set(value) {
            // The cache is updated before the core object. Setting null clears both, so the next
            // read asks the core object afresh.
            field = value
            coreUtilityElement.terminal = value?.coreUtilityTerminal
        }

}
