/*
 * Wraps the placement step as a function object: when invoked with a placement scope, it hands the
 * stored measurables and their placeable map to the measurer's performLayout.
 */
package com.esri.earth.download.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class DownloadingItemMeasureLambda(
  private val measurer: Measurer2,
  private val measurables: List<Measurable>,
  private val placeableMap: Map<Measurable, Placeable?>,
) : (Placeable.PlacementScope)->Unit {
  override fun invoke(placeable: Placeable.PlacementScope) {
    measurer.performLayout(placeable, measurables, placeableMap)
  }

}
