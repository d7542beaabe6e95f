/*
 * Places an element below either the error text or the edit field and stretches it down to the
 * parent's bottom. The anchor is picked from a shared flag each time the constraints are applied.
 */
package com.esri.earth.portal.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ErrorConstraints(private val  errorVisitableStage: MutableState<Boolean>,
                          private val  errorID: ConstrainedLayoutReference,
                          private val  editID: ConstrainedLayoutReference,
                          private val  margin8: Dp,) : (ConstrainScope) -> Unit {

    /**
     * The flag is read here, so the anchor changes only when the constraints are applied again.
     */
    override fun invoke(constrainAs: ConstrainScope) {
            // place below the error text when it is shown, otherwise below the edit field
            constrainAs.top.linkTo((if (errorVisitableStage.value) errorID else editID).bottom, margin = margin8)
            constrainAs.start.linkTo(constrainAs.parent.start)
            constrainAs.end.linkTo(constrainAs.parent.end)
            constrainAs.bottom.linkTo(constrainAs.parent.bottom)
            // The height fills the space between the chosen top anchor and the parent's bottom.
            // When the error text shows, the element starts lower and ends up shorter.
            constrainAs.height = Dimension.fillToConstraints
    }
}
