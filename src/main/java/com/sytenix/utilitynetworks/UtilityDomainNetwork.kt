package com.sytenix.utilitynetworks

import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreUtilityDomainNetwork
import com.sytenix.internal.wrapping.WrapperCachingFactory

/**
 * A domain network in a utility network.
 */
public class UtilityDomainNetwork(
  internal val coreUtilityDomainNetwork: CoreUtilityDomainNetwork,
  addToCache: Boolean
) {
    init {
        // Registers this wrapper with Factory under its core object, but only when addToCache is
        // true. A wrapper built with false is left out of the factory's cache. The init block runs
        // during construction, so registration happens before the constructor returns.
        if (addToCache) Factory.cache(coreUtilityDomainNetwork, this)
    }

    /**
     * Factory builds wrappers through the public constructor reference. None of the properties
     * below are stored: each one re-reads the core object, so lists and converted types are built
     * anew on every access.
     */
    public object Factory : WrapperCachingFactory<CoreUtilityDomainNetwork, UtilityDomainNetwork>(
        ::UtilityDomainNetwork
    )

    /**
     * The alias of the domain network.
     */
    public val alias: String
        get() = coreUtilityDomainNetwork.alias

    /**
     * The ID of the domain network.
     */
    public val domainNetworkId: Int
        get() = coreUtilityDomainNetwork.domainNetworkId

    /**
     * True if the domain network is a structure network.
     */
    public val isStructureNetwork: Boolean
        get() = coreUtilityDomainNetwork.isStructureNetwork

    /**
     * The name of the domain network.
     */
    public val name: String
        get() = coreUtilityDomainNetwork.name

    /**
     * The network sources contained in this domain network.
     */
    public val networkSources: List<UtilityNetworkSource>
        get() = coreUtilityDomainNetwork.networkSources.convertToPublic()

    /**
     * The subnetwork controller type.
     */
    public val subnetworkControllerType: UtilitySubnetworkControllerType
        get() = UtilitySubnetworkControllerType.Factory.convertToPublic(coreUtilityDomainNetwork.subnetworkControllerType)

    /**
     * The tier groups contained in this domain network.
     */
    public val tierGroups: List<UtilityTierGroup>
        get() = coreUtilityDomainNetwork.tierGroups.convertToPublic()

    /**
     * The tier type.
     */
    public val tierType: UtilityTierType
        get() = UtilityTierType.Factory.convertToPublic(coreUtilityDomainNetwork.tierType)

    /**
     * The tiers contained in this domain network.
     */
    public val tiers: List<UtilityTier>
        get() = coreUtilityDomainNetwork.tiers.convertToPublic()

    /**
     * Gets the tier contained in this domain network with the specified [tierName].
     */
    public fun getTier(tierName: String): UtilityTier? =
        UtilityTier.Factory.convertToPublic(coreUtilityDomainNetwork.getTier(tierName))

    /**
     * Gets the tier group contained in this domain network with the specified [tierGroupName].
     */
    public fun getTierGroup(tierGroupName: String): UtilityTierGroup? =
        UtilityTierGroup.Factory.convertToPublic(coreUtilityDomainNetwork.getTierGroup(tierGroupName))
}
