package com.sytenix.mapping.labeling

import com.sytenix.internal.jni.CoreLabelTextOrientation

/**
 * This is the base class for specifying a label text orientation.
 */
public sealed class LabelTextOrientation private constructor(
  internal val coreLabelTextOrientation: CoreLabelTextOrientation
) {
  /**
   * The label text will be aligned with the line and the assigned polygon for a polygon label.
   */
  public object Direction : LabelTextOrientation(CoreLabelTextOrientation.DIRECTION)

  /**
   * The label text will be aligned towards the screen at a fixed angle of 0 degrees, it won't change as the map is panned and rotated.
   */
  public object Screen : LabelTextOrientation(CoreLabelTextOrientation.SCREEN)

  /**
   * The label text will be aligned towards the screen at a fixed angle of 0 degrees with exceptions to avoid upside down or unreadable text.
   */
  public object Automatic : LabelTextOrientation(CoreLabelTextOrientation.AUTOMATIC)

  /**
   * Converts core orientation values into the public singleton objects.
   */
  internal object Factory {
    /**
     * Each core value always maps to the same object, so results can be compared by identity. Any
     * core value other than these three throws IllegalArgumentException instead of falling back to
     * a default.
     */
    fun convertToPublic(coreLabelTextOrientation: CoreLabelTextOrientation): LabelTextOrientation =
      when (coreLabelTextOrientation) {
        CoreLabelTextOrientation.DIRECTION -> Direction
        CoreLabelTextOrientation.SCREEN -> Screen
        CoreLabelTextOrientation.AUTOMATIC -> Automatic
        else -> throw IllegalArgumentException("Could not convert internal CoreLabelTextOrientation enum value to public type.")
      }
  }
}
