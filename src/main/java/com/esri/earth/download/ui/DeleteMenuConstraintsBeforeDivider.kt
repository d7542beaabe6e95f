/*
 * Supplies a constrainAs block that fills the space from the parent's start to the divider's
 * start, at full parent height.
 */
package com.esri.earth.download.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class DeleteMenuConstraintsBeforeDivider(private val divideID: ConstrainedLayoutReference) :
        (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            // Ending at the divider lets this item and the after-divider item sit on either side
            // of it.
            end.linkTo(divideID.start)
            bottom.linkTo(parent.bottom)
        }
    }
}
