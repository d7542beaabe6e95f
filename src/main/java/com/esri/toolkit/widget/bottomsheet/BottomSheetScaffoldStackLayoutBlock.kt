/*
 * Places a scaffold's root content, bottom sheet, floating action button and snackbar during the
 * placement step of a custom layout. The root placeable arrives already measured. The other
 * children are measured inside invoke, and the sheet offset State is read there, so the sheet and
 * FAB positions follow the current offset each time placement runs.
 */
package com.esri.toolkit.widget.bottomsheet

import androidx.compose.material3.FabPosition
import androidx.compose.runtime.State
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

private class BottomSheetScaffoldStackLayoutBlock(
  private val rootPlaceable: Placeable,
  private val measurables: List<Measurable>,
  private val bottomSheetOffset: State<Float>,
  private val floatingActionButtonPosition: FabPosition,
  private val measureScope: MeasureScope,
  private val constraints: Constraints
) : (Placeable.PlacementScope) -> Unit {

  override fun invoke(placementScope: Placeable.PlacementScope) {
    // Skips the first measurable, which is placed as rootPlaceable, and expects the rest in the
    // order sheet, FAB, snackbar. Fewer than three throws IndexOutOfBoundsException. Zero minimums
    // let each child keep its own size.
    val placeables =
      measurables.drop(1).map { it.measure(constraints.copy(minWidth = 0, minHeight = 0)) }
    val bottomSheetPlaceable = placeables[0]
    val fabPlaceable = placeables[1]
    val snackbarPlaceable = placeables[2]

    with(placementScope) {
      rootPlaceable.placeRelative(0, 0)

      val sheetOffsetY = bottomSheetOffset.value.roundToInt()
      bottomSheetPlaceable.placeRelative(0, sheetOffsetY)

      val fabPosX =
        if (floatingActionButtonPosition == FabPosition.Center) {
          (rootPlaceable.width - fabPlaceable.width) / 2
        } else {
          // End-aligned FAB keeps FabEndSpacing from the root's right edge. placeRelative mirrors
          // this in right-to-left layouts.
          rootPlaceable.width - fabPlaceable.width - with(measureScope) { FabEndSpacing.roundToPx() }
        }

      // Centers the FAB vertically on the sheet's top edge: offset 1500 and FAB height 168 give y
      // 1416.
      val fabPosY = sheetOffsetY - fabPlaceable.height / 2

      fabPlaceable.placeRelative(fabPosX, fabPosY)

      // The snackbar sits bottom-centered in the root, whatever the sheet offset.
      snackbarPlaceable.placeRelative(
        (rootPlaceable.width - snackbarPlaceable.width) / 2,
        rootPlaceable.height - snackbarPlaceable.height
      )
    }
  }
}
