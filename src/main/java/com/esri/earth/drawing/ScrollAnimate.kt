/*
 * Moves the bottom sheet to the requested state by calling the matching suspend method on the
 * scaffold's sheet state.
 */
package com.esri.earth.drawing

import com.esri.toolkit.widget.bottomsheet.BottomSheetValue

/**
 * scaffoldState must be set before this is called, or the non-null assertion throws.
 */
internal suspend fun DrawingsViewModel.scrollAnimate(targetValue: BottomSheetValue) {
    when (targetValue) {
        BottomSheetValue.Expanded -> {
            scaffoldState!!.bottomSheetState.expand()
        }
        BottomSheetValue.HalfExpanded -> {
            scaffoldState!!.bottomSheetState.halfExpand()
        }
        BottomSheetValue.Collapsed -> {
            scaffoldState!!.bottomSheetState.collapse()
        }
    }
}
