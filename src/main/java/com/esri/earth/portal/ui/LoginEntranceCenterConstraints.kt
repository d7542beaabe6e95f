/*
 * Constraint block that centers an element in its parent on both axes by linking all four edges to
 * the matching parent edges.
 */
package com.esri.earth.portal.ui

import androidx.constraintlayout.compose.ConstrainScope

object LoginEntranceCenterConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }
}
