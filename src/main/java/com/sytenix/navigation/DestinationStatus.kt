package com.sytenix.navigation

import com.sytenix.internal.jni.CoreDestinationStatus

/** Indicates status for the current destination. */
public sealed class DestinationStatus private constructor(
  internal val coreDestinationStatus: CoreDestinationStatus
) {
  /** The destination is being approached. */
  public object Approaching : DestinationStatus(CoreDestinationStatus.APPROACHING)

  /** The destination has not been reached. */
  public object NotReached : DestinationStatus(CoreDestinationStatus.NOTREACHED)

  /** The destination has been reached. */
  public object Reached : DestinationStatus(CoreDestinationStatus.REACHED)

  internal object Factory {
    /** Converts a [CoreDestinationStatus] JNI value to a [DestinationStatus] value. */
    fun convertToPublic(coreDestinationStatus: CoreDestinationStatus): DestinationStatus {
      // Every core value needs a branch here; any unmapped value throws instead of returning a
      // default.
      return when (coreDestinationStatus) {
        CoreDestinationStatus.NOTREACHED -> NotReached
        CoreDestinationStatus.APPROACHING -> Approaching
        CoreDestinationStatus.REACHED -> Reached
        else -> throw IllegalArgumentException("Could not convert internal CoreDestinationStatus enum value to public type.")
      }
    }
  }
}
