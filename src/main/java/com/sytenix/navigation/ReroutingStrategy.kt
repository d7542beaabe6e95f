package com.sytenix.navigation

import com.sytenix.internal.jni.CoreReroutingStrategy

/**
 * The different strategies that can be used to reroute along the calculated route.
 */
public sealed class ReroutingStrategy(internal val coreReroutingStrategy: CoreReroutingStrategy) {

  /** Resequences the stops only. */
  public object ResequenceStopsOnly : ReroutingStrategy(CoreReroutingStrategy.RESEQUENCESTOPSONLY)

  /** Reroutes to the next stop. */
  public object ToNextStop : ReroutingStrategy(CoreReroutingStrategy.TONEXTSTOP)

  /** Reroutes to the next waypoint. */
  public object ToNextWaypoint : ReroutingStrategy(CoreReroutingStrategy.TONEXTWAYPOINT)

  internal object Factory {
    /**
     * Converts a [CoreReroutingStrategy] JNI value to a [ReroutingStrategy] value.
     */
    fun convertToPublic(coreReroutingStrategy: CoreReroutingStrategy): ReroutingStrategy {
      // Each branch returns a singleton, so identity comparison works. Any core value without a
      // branch throws rather than falling back to a default strategy.
      return when (coreReroutingStrategy) {
        CoreReroutingStrategy.TONEXTWAYPOINT -> ToNextWaypoint
        CoreReroutingStrategy.TONEXTSTOP -> ToNextStop
        CoreReroutingStrategy.RESEQUENCESTOPSONLY -> ResequenceStopsOnly
        else -> throw IllegalArgumentException("Could not convert internal CoreReroutingStrategy enum value to public type.")
      }
    }
  }
}
