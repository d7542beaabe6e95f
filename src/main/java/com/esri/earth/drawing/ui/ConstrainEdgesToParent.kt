/*
 * Stateless constraint block that links all four edges of an element to its parent, so a single
 * object can be shared.
 */
package com.esri.earth.drawing.ui

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainEdgesToParent : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
