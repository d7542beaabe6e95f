/*
 * Constraint lambda for a full-width panel whose bottom edge meets bottomMenu's top; only the
 * bottom is linked vertically, so the panel grows upward from there.
 */
package com.esri.earth.measure

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class BottomMenuPanelConstraints(private val bottomMenu: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            width = Dimension.fillToConstraints
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(bottomMenu.top)
        }
    }
}
