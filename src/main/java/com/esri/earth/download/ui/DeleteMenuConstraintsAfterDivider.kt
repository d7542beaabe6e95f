/*
 * Supplies a constrainAs block that fills the space from the divider's end to the parent's end, at
 * full parent height.
 */
package com.esri.earth.download.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class DeleteMenuConstraintsAfterDivider(private val divideID: ConstrainedLayoutReference) :
        (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            // Both sizes come from the four links below, so removing one leaves that axis unsized.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
            start.linkTo(divideID.end)
            top.linkTo(parent.top)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
