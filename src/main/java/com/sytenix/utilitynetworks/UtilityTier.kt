package com.sytenix.utilitynetworks

import com.sytenix.internal.jni.CoreUtilityTier
import com.sytenix.internal.wrapping.WrapperCachingFactory

/**
 * Represents a utility tier in a utility domain network.
 *
 * @param coreUtilityTier internal core utility tier object
 * @param addToCache whether this instance is added to the factory's cache
 */
public class UtilityTier internal constructor(
  internal val coreUtilityTier: CoreUtilityTier,
  addToCache: Boolean
) {

  /**
   * Registers this wrapper with Factory under its core tier, and only when addToCache is true.
   */
  init {
    if (addToCache) {
      Factory.cache(coreUtilityTier, this)
    }
  }

  /**
   * Each property below reads the core tier on every access, so no value is held in this wrapper.
   */
  public val name: String
    get() = coreUtilityTier.name

  public val rank: Int
    get() = coreUtilityTier.rank

  public val topologyType: UtilityTierTopologyType
    get() = UtilityTierTopologyType.Factory.convertToPublic(coreUtilityTier.topologyType)

  public val defaultTraceConfiguration: UtilityTraceConfiguration
    get() = UtilityTraceConfiguration.Factory.convertToPublic(coreUtilityTier.defaultTraceConfiguration)

  internal object Factory : WrapperCachingFactory<CoreUtilityTier, UtilityTier>(::UtilityTier)
}
