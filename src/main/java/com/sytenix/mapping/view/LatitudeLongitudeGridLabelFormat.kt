package com.sytenix.mapping.view

import com.sytenix.internal.jni.CoreLatitudeLongitudeGridLabelFormat

/**
 * The format of the label text for output.
 */
public sealed class LatitudeLongitudeGridLabelFormat(
  internal val coreLatitudeLongitudeGridLabelFormat: CoreLatitudeLongitudeGridLabelFormat
) {
  /**
   * Format to convert decimal degrees to be placed as the graphic of map element for
   * output.
   */
  public object DecimalDegrees : LatitudeLongitudeGridLabelFormat(CoreLatitudeLongitudeGridLabelFormat.DECIMALDEGREES)

  /**
   * Format to convert decimal degrees to degrees, minutes and seconds to be placed
   * as the graphic of map element for output.
   */
  public object DegreesMinutesSeconds : LatitudeLongitudeGridLabelFormat(CoreLatitudeLongitudeGridLabelFormat.DEGREESMINUTESSECONDS)

  public object Factory {
    /**
     * Maps a core value back to its singleton, so equal formats compare by identity. A core value
     * without a branch here throws IllegalArgumentException instead of falling back to a default.
     */
    public fun convertToPublic(
      coreLatitudeLongitudeGridLabelFormat: CoreLatitudeLongitudeGridLabelFormat
    ): LatitudeLongitudeGridLabelFormat = when (coreLatitudeLongitudeGridLabelFormat) {
      CoreLatitudeLongitudeGridLabelFormat.DECIMALDEGREES -> DecimalDegrees
      CoreLatitudeLongitudeGridLabelFormat.DEGREESMINUTESSECONDS -> DegreesMinutesSeconds
      else -> throw IllegalArgumentException("Could not convert internal CoreLatitudeLongitudeGridLabelFormat enum value to public type.")
    }
  }
}
