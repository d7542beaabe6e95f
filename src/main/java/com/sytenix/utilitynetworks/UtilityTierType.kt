/*
 * Wraps the core tier type enum in a sealed class with one singleton object per core value, and
 * Factory.convertToPublic maps a core value back to its singleton.
 */
package com.sytenix.utilitynetworks

import com.sytenix.internal.jni.CoreUtilityTierType

/**
 * A utility tier type is used to identify the type of a utility tier.
 *
 */
public sealed class UtilityTierType(internal val coreUtilityTierType: CoreUtilityTierType) {
  public object Hierarchical :
    UtilityTierType(
      CoreUtilityTierType.HIERARCHICAL)
  public object Partitioned :
    UtilityTierType(
      CoreUtilityTierType.PARTITIONED)

  internal object Factory {
    fun convertToPublic(coreUtilityTierType: CoreUtilityTierType): UtilityTierType {
      // Any core value other than these two throws IllegalArgumentException instead of returning
      // null.
      return when (coreUtilityTierType){
        CoreUtilityTierType.HIERARCHICAL -> Hierarchical
        CoreUtilityTierType.PARTITIONED -> Partitioned
        else -> throw IllegalArgumentException("Could not convert internal CoreUtilityTierType enum value to public type.")
      }
    }
  }
}
