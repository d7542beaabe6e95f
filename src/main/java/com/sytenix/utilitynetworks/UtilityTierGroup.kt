package com.sytenix.utilitynetworks

import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreUtilityTierGroup
import com.sytenix.internal.wrapping.WrapperCachingFactory

/**
 * A utility tier group represents a grouping of utility tiers in a utility domain network.
 */
public class UtilityTierGroup internal constructor(
  internal val coreUtilityTierGroup: CoreUtilityTierGroup,
  addToCache: Boolean
) {
  /**
   * Registers this wrapper with Factory under its core group, and only when addToCache is true.
   */
  init {
    if (addToCache) {
      Factory.cache(coreUtilityTierGroup, this)
    }
  }

  /**
   * name and tiers are read from the core group on every access, and tiers is converted again each
   * time.
   */
  public val name: String
    get() = coreUtilityTierGroup.name

  /** A read-only list of utility tiers in this group. */
  public val tiers: List<UtilityTier>
    get() = coreUtilityTierGroup.tiers.convertToPublic()

  /**
   * Returns the utility tier from [tiers] given a [tierName].
   */
  public fun getTier(tierName: String): UtilityTier =
    UtilityTier.Factory.convertToPublic(coreUtilityTierGroup.getTier(tierName))

  internal object Factory : WrapperCachingFactory<CoreUtilityTierGroup, UtilityTierGroup>(::UtilityTierGroup)
}
