/*
 * Positions a layout child to the right of the parent's start and below a given reference: start
 * inset by margin16, end inset by margin60, top margin8 under titleID's bottom.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TOCSceneContainersConstraint(
    private val margin16: Dp,
    private val titleID: ConstrainedLayoutReference,
    private val margin8: Dp,
    private val margin60: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(
                anchor = parent.start,
                margin = margin16
            )
            top.linkTo(
                anchor = titleID.bottom,
                margin = margin8
            )
            end.linkTo(
                anchor = parent.end,
                margin = margin60
            )
            // The width is the span left between both margins, e.g. a 400 dp parent gives 400 − 16
            // − 60 = 324 dp.
            width = Dimension.fillToConstraints
        }
    }
}
