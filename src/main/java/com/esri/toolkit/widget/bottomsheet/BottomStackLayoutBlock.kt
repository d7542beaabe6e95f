/*
 * Lays out the same four layers as a bottom-sheet scaffold. Here the FAB is positioned
 * horizontally against the width from PackTools.getScreenWidth rather than the root width, and it
 * floats above the sheet's top edge. Placement measures the sheet, FAB and snackbar with zero
 * minimums and reads the sheet offset State. It then places the root, sheet, FAB and snackbar in
 * that order, so later children draw over earlier ones.
 */
package com.esri.toolkit.widget.bottomsheet

import android.content.Context
import androidx.compose.material3.FabPosition
import androidx.compose.runtime.State
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import com.esri.toolkit.utils.PackTools
import kotlin.math.roundToInt

/**
 * Places the bottom sheet, floatingActionButton and snackbar. The floatingActionButton is
 * positioned relative to the screen width and is only placed while the sheet offset is at least
 * halfExpandVerticalOffset.
 */
internal class BottomStackLayoutBlock(
  private val rootPlaceable: Placeable,
  private val measurables: List<Measurable>,
  private val bottomSheetOffset: State<Float>,
  private val floatingActionButtonPosition: FabPosition,
  private val context: Context,
  private val measureScope: MeasureScope,
  private val halfExpandVerticalOffset: Int,
  private val constraints: Constraints
) : (Placeable.PlacementScope) -> Unit {

  override fun invoke(placementScope: Placeable.PlacementScope) {
    // Drops the first measurable, which is already placed as rootPlaceable. At least three must
    // follow, ordered sheet, FAB, snackbar, or the indexing below throws.
    val placeables =
      measurables.drop(1).map { it.measure(constraints.copy(minWidth = 0, minHeight = 0)) }
    val bottomSheetPlaceable = placeables[0]
    val fabPlaceable = placeables[1]
    val snackbarPlaceable = placeables[2]

    with(placementScope) {
      rootPlaceable.placeRelative(0, 0)

      val sheetOffsetY = bottomSheetOffset.value.roundToInt()
      bottomSheetPlaceable.placeRelative(0, sheetOffsetY)

      // Centered example: width 1080 and FAB width 168 give x 456.
      val fabPosX =
        if (floatingActionButtonPosition == FabPosition.Center) {
          (PackTools.getScreenWidth(context) - fabPlaceable.width) / 2
        } else {
          PackTools.getScreenWidth(context) -
            fabPlaceable.width -
            with(measureScope) { FabEndSpacing.roundToPx() }
        }

      // Leaves a FabEndSpacing gap between the FAB's bottom edge and the sheet's top, the same gap
      // used as the end margin.
      val fabPosY =
        sheetOffsetY - fabPlaceable.height - with(measureScope) { FabEndSpacing.roundToPx() }

      // Y grows downward, so the FAB is placed only while the sheet sits at or below the
      // half-expanded line. With halfExpandVerticalOffset 800, an offset of 1200 places it and 600
      // leaves it unplaced and unseen.
      if (sheetOffsetY >= halfExpandVerticalOffset) {
        fabPlaceable.placeRelative(fabPosX, fabPosY)
      }

      snackbarPlaceable.placeRelative(
        (rootPlaceable.width - snackbarPlaceable.width) / 2,
        rootPlaceable.height - snackbarPlaceable.height
      )
    }
  }
}
