/*
 * Runs the placement step of a ConstraintLayout by passing the placement scope, the measurables
 * and the already measured placeables to Measurer2.performLayout.
 */
package com.esri.earth.bookmark

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class BookmarkConstraintPlacement(
  private val measurer: Measurer2,
  private val measurables: List<Measurable>,
  private val placeableMap: Map<Any, Placeable>
) : (Placeable.PlacementScope) -> Unit {
  override fun invoke(placementScope: Placeable.PlacementScope) {
    measurer.performLayout(
      placementScope = placementScope,
      measurables = measurables,
      placedMap = placeableMap
    )
  }
}
