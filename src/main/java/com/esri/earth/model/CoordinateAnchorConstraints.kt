/*
 * Constrains an element to sit margin16 in from the parent's end and margin16 above the element
 * referenced by coordianteID, for use as a constrainAs block.
 */
package com.esri.earth.model

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class CoordinateAnchorConstraints(private val margin16: Dp, private  val coordianteID: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.end.linkTo(constrainScope.parent.end, margin16)
        constrainScope.bottom.linkTo(coordianteID.top, margin16)
    }

}
