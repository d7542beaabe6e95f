/*
 * Pairs each core feature-service session type with a public singleton that keeps that core value
 * in an internal field, and Factory converts core values back to these singletons.
 */
package com.sytenix.arcgisservices

import com.sytenix.internal.jni.CoreFeatureServiceSessionType

/**
 * Being sealed, Persistent and Transient are its only subclasses, so a when over it needs no else
 * branch.
 */
public sealed class FeatureServiceSessionType(
  internal val coreFeatureServiceSessionType: CoreFeatureServiceSessionType
) {

  /**
   * Persistent session type.
   */
  public object Persistent : FeatureServiceSessionType(CoreFeatureServiceSessionType.PERSISTENT)

  /**
   * Transient session type.
   */
  public object Transient : FeatureServiceSessionType(CoreFeatureServiceSessionType.TRANSIENT)

  public object Factory {

    /**
     * Converts a [CoreFeatureServiceSessionType] to a public [FeatureServiceSessionType].
     */
    public fun convertToPublic(coreFeatureServiceSessionType: CoreFeatureServiceSessionType): FeatureServiceSessionType =
      when (coreFeatureServiceSessionType) {
        // Any core value other than TRANSIENT or PERSISTENT falls to the else branch and throws
        // IllegalArgumentException.
        CoreFeatureServiceSessionType.TRANSIENT -> Transient
        CoreFeatureServiceSessionType.PERSISTENT -> Persistent
        else -> throw IllegalArgumentException(
          "Could not convert internal CoreFeatureServiceSessionType enum value to public type."
        )
      }
  }
}
