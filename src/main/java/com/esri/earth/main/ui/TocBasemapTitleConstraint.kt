/*
 * Places a child below the titleID reference, margin16 under its bottom, and stretches it between
 * the parent's edges with margin14 inset on both sides.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TocBasemapTitleConstraint(
    private val titleID: ConstrainedLayoutReference,
    private val margin16: Dp,
    private val margin14: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(
                anchor = titleID.bottom,
                margin = margin16
            )
            start.linkTo(
                anchor = parent.start,
                margin = margin14
            )
            end.linkTo(
                anchor = parent.end,
                margin = margin14
            )
            // The width is the span between both margins, e.g. a 360 dp parent gives 360 − 14 − 14
            // = 332 dp.
            width = Dimension.fillToConstraints
        }
    }
}
