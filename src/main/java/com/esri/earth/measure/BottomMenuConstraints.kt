/*
 * Constraint lambda that makes a child span the parent's whole width and sit directly above the
 * bottomMenu reference, with no margin between the two.
 */
package com.esri.earth.measure

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class BottomMenuConstraints(private val bottomMenu: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            width = Dimension.fillToConstraints
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(bottomMenu.top)
        }
    }
}
