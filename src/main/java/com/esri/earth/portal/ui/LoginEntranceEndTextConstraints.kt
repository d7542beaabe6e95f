/*
 * Constraint block that fits an element between a reference's end and its parent's end, centers it
 * vertically and makes its width fill that span.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class LoginEntranceEndTextConstraints(private val textID: ConstrainedLayoutReference, private val margin: Dp) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            end.linkTo(parent.end)
            // The margin applies only on the start side, between this element and the reference;
            // the end touches the parent directly.
            start.linkTo(textID.end, margin = margin)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            width = Dimension.fillToConstraints
        }
    }
}
