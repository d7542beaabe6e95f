/*
 * Wraps an AnchoredDraggableState whose anchors are the three BottomSheetValue stops.
 * BottomSheetScaffold supplies their pixel offsets after measuring, and the suspend calls animate
 * between them. rememberBottomSheetState keeps the current stop across recreation.
 */
package com.esri.toolkit.widget.bottomsheet

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable

/** The stops of the bottom sheet, from lowest to highest. */
enum class BottomSheetValue {
  Collapsed,
  HalfExpanded,
  Expanded
}

/**
 * State of the bottom sheet: its current stop and the calls that move it. The offsets of the stops
 * are set by [BottomSheetScaffold] once the sheet is measured.
 */
@Stable
class BottomSheetState(
  initialValue: BottomSheetValue,
  confirmValueChange: (BottomSheetValue) -> Boolean = BottomSheetStateConfirmValueChange
) {
  /**
   * Starts without anchors; the scaffold treats its NaN offset as the peek height until
   * updateAnchors runs.
   */
  internal val anchoredDraggableState = AnchoredDraggableState(initialValue, confirmValueChange)

  /** The stop the sheet rests at, or the one it last passed while moving. */
  val currentValue: BottomSheetValue
    get() = anchoredDraggableState.currentValue

  /** Animates the sheet to its full height. */
  suspend fun expand() = anchoredDraggableState.animateTo(BottomSheetValue.Expanded)

  /** Animates the sheet to its half-expanded height. */
  suspend fun halfExpand() = anchoredDraggableState.animateTo(BottomSheetValue.HalfExpanded)

  /** Animates the sheet down to its peek height. */
  suspend fun collapse() = anchoredDraggableState.animateTo(BottomSheetValue.Collapsed)
}

/** Creates a [BottomSheetState] that survives recreation. */
@Composable
fun rememberBottomSheetState(
  initialValue: BottomSheetValue,
  confirmValueChange: (BottomSheetValue) -> Boolean = BottomSheetStateConfirmValueChange
): BottomSheetState =
  rememberSaveable(
    confirmValueChange,
    saver = Saver(save = { it.currentValue }, restore = { BottomSheetState(it, confirmValueChange) })
  ) {
    // Only the current stop is saved, and restore builds a fresh state at that stop. Keying on
    // confirmValueChange means a new lambda instance replaces the state.
    BottomSheetState(initialValue, confirmValueChange)
  }
