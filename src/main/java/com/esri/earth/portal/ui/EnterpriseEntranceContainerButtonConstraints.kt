/*
 * Constraint block that centers an element horizontally in its parent and places it above a given
 * reference.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class EnterpriseEntranceContainerButtonConstraints(private val buttonID: ConstrainedLayoutReference, private val margin: Dp) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // The margin is the gap between this element's bottom and the reference's top.
            bottom.linkTo(buttonID.top, margin = margin)
        }
    }
}
