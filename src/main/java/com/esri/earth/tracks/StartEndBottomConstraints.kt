/*
 * Ties start, end and bottom to the parent's edges with no margins, leaving the top free, the same
 * links as StartBottomEndConstraints.
 */
package com.esri.earth.tracks

import androidx.constraintlayout.compose.ConstrainScope

object StartEndBottomConstraints: (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
