/*
 * Constrains all four edges of an element to the matching edges of its parent, with no margins.
 */
package com.esri.earth.tracks

import androidx.constraintlayout.compose.ConstrainScope

object FillParentConstraints: (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
