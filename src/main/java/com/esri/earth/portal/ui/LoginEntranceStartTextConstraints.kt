/*
 * Constraint block that stretches an element from its parent's start to just before a reference's
 * start, centers it vertically and fills that width.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class LoginEntranceStartTextConstraints(private val textID: ConstrainedLayoutReference, private val margin: Dp) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            // The margin sits only between this element's end and the reference: an 8.dp margin
            // leaves an 8.dp gap there, while the start touches the parent.
            end.linkTo(textID.start, margin = margin)
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            width = Dimension.fillToConstraints
        }
    }
}
