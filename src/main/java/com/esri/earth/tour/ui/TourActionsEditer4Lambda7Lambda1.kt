/*
 * Constraint block that pins an element's bottom margin16 above the top of editId and links its
 * start and end to the parent with the same margin, which centres it horizontally between them.
 */
package com.esri.earth.tour.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TourActionsEditer4Lambda7Lambda1(
    private val editId: ConstrainedLayoutReference,
    private val margin16: Dp,
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            bottom.linkTo(editId.top, margin16)
            start.linkTo(parent.start, margin16)
            end.linkTo(parent.end, margin16)
        }
    }
}
