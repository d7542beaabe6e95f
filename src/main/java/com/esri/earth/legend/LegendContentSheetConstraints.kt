/*
 * Constrains the bottom sheet to the parent's full width and picks its vertical links from the
 * sheet's current state each time the constraints are applied.
 */
package com.esri.earth.legend

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import com.esri.toolkit.widget.bottomsheet.BottomSheetScaffoldState
import com.esri.toolkit.widget.bottomsheet.BottomSheetValue

/**
 * Define ConstraintSet for BottomSheet.
 */
internal class LegendContentSheetConstraints(
    private val scaffoldState: BottomSheetScaffoldState,
    private val margin73: Dp
) : (@JvmSuppressWildcards ConstrainScope) -> Unit {

    override fun invoke(constraint: ConstrainScope) {

        val topBottomMargin: Dp
        constraint.apply {

            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // When half expanded, the sheet is tied only to the top, margin73 down, and keeps its
            // own height; in any other state it is linked to both the top and the bottom with no
            // margin.
            if (scaffoldState.bottomSheetState.currentValue == BottomSheetValue.HalfExpanded) {
                topBottomMargin = margin73
                top.linkTo(parent.top, topBottomMargin)
            } else {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            }

        }
    }

}
