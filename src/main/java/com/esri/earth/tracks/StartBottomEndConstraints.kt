/*
 * Anchors an element's start, bottom and end to the parent's edges with no margins, leaving the
 * top unconstrained.
 */
package com.esri.earth.tracks

import androidx.constraintlayout.compose.ConstrainScope

object StartBottomEndConstraints: (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start)
            bottom.linkTo(parent.bottom)
            end.linkTo(parent.end)
        }
    }
}
