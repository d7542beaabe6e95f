/*
 * Pins an element to the parent's end with the given margin and centers it vertically by linking
 * top and bottom to the parent.
 */
package com.esri.earth.geosearch

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class CloseIconConstraint(private val margin16: Dp) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.end.linkTo(constrainAs.parent.end, margin16)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
