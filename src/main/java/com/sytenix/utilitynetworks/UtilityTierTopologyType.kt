package com.sytenix.utilitynetworks

import com.sytenix.internal.jni.CoreUtilityTierTopologyType

/**
 * A utility tier topology type specifies the way in which the devices in a utility tier are connected.
 *
 */
public sealed class UtilityTierTopologyType(
  internal val coreUtilityTierTopologyType: CoreUtilityTierTopologyType
) {

  /** A type of tier topology where the devices in a tier only connect to devices in the next tier directly
   * upstream and direct connections between devices in a tier are not allowed.
   * A radial topology is only valid for a hierarchical tier.
   */
  public object Radial :
    UtilityTierTopologyType(CoreUtilityTierTopologyType.RADIAL)

  /** A type of tier topology where devices in a utility tier are allowed to connect to other devices
   * in the same tier.
   * A mesh topology is valid for both hierarchical and partitioned tiers.
   */
  public object Mesh :
    UtilityTierTopologyType(CoreUtilityTierTopologyType.MESH)

  /**
   * Maps each core topology value to its singleton object. A core value with no branch here throws
   * IllegalArgumentException, so a new core value needs both a new object and a new branch.
   */
  internal object Factory {
    fun convertToPublic(coreUtilityTierTopologyType: CoreUtilityTierTopologyType): UtilityTierTopologyType {
      return when (coreUtilityTierTopologyType) {
        CoreUtilityTierTopologyType.RADIAL -> Radial
        CoreUtilityTierTopologyType.MESH -> Mesh
        else -> throw IllegalArgumentException("Could not convert internal CoreUtilityTierTopologyType " +
          "enum value to public type.")
      }
    }
  }
}
