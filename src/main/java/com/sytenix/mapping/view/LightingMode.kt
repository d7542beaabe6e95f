package com.sytenix.mapping.view

import com.sytenix.internal.jni.CoreLightingMode

/**
 * The lighting mode for the [SceneView].
 */
public sealed class LightingMode(internal val coreLightingMode: CoreLightingMode) {
  /**
   * No light source or shadows.
   */
  public object NoLight : LightingMode(CoreLightingMode.NOLIGHT)

  /**
   * Adds a light source. Without shadows.
   */
  public object Light : LightingMode(CoreLightingMode.LIGHT)

  /**
   * Adds a light source and displays shadows.
   */
  public object LightAndShadows : LightingMode(CoreLightingMode.LIGHTANDSHADOWS)

  public object Factory {
    /**
     * Maps a core mode back to its singleton. Any core value without a branch throws
     * IllegalArgumentException.
     */
    public fun convertToPublic(coreLightingMode: CoreLightingMode): LightingMode {
      return when (coreLightingMode) {
        CoreLightingMode.NOLIGHT -> NoLight
        CoreLightingMode.LIGHT -> Light
        CoreLightingMode.LIGHTANDSHADOWS -> LightAndShadows
        else -> throw IllegalArgumentException("Could not convert internal CoreLightingMode enum value to public type.")
      }
    }
  }
}
