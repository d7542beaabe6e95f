/*
 * Places a child at the parent's top-start corner, offset down by marginTop and inward by
 * margin14. No end or width rule is set, so the child keeps its measured width.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class TocBasemapTextConstraint(
    private val marginTop: Dp,
    private val margin14: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(
                anchor = parent.top,
                margin = marginTop
            )
            start.linkTo(
                anchor = parent.start,
                margin = margin14
            )
        }
    }
}
