/*
 * Constrains all four edges to the parent's matching edges and insets each by the same
 * layoutMargin, so one Dp value sets every margin.
 */
package com.esri.earth.tracks

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class LayoutMarginConstraints(private val layoutMargin:Dp): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start, margin = layoutMargin)
            top.linkTo(parent.top, margin = layoutMargin)
            end.linkTo(parent.end, margin = layoutMargin)
            bottom.linkTo(parent.bottom, margin = layoutMargin)
        }
    }
}
