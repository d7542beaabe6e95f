/*
 * Constraint block that places an element margin16 above the top of editId and margin16 from the
 * parent's end; with no start link, it sits against the end edge.
 */
package com.esri.earth.tour.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TourActionsEditer4Lambda9Lambda1(
    private val editId: ConstrainedLayoutReference,
    private val margin16: Dp,
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            bottom.linkTo(editId.top, margin16)
            end.linkTo(parent.end, margin16)
        }
    }
}
