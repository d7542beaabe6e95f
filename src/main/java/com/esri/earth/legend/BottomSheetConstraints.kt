package com.esri.earth.legend

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import com.esri.toolkit.widget.bottomsheet.BottomSheetScaffoldState
import com.esri.toolkit.widget.bottomsheet.BottomSheetValue

/**
 * Constraints that depend on the bottom sheet state: offset from the top when half expanded,
 * otherwise centered in the parent.
 */
private class BottomSheetConstraints(
    private val scaffoldState: BottomSheetScaffoldState,
    private val margin73: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        // This is read each time the block runs, so the placement reflects the sheet state at that
        // moment.
        if (scaffoldState.bottomSheetState.currentValue == BottomSheetValue.HalfExpanded) {
            // When half expanded, the bottom stays unlinked and the element keeps its height below
            // the top margin.
            top.linkTo(parent.top, margin = margin73)
        } else {
            // Linking both top and bottom centers the element vertically.
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }
}
