/*
 * Constraint block that pins an element to its parent's start edge with a margin and centers it
 * vertically by linking top and bottom to the parent.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class EnterpriseEntranceImageConstraints(private val margin: Dp) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(parent.start, margin = margin)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }
}
