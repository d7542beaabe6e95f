/*
 * Links all four edges of an element to the matching edges of its parent, so with its default size
 * it is centred both ways in the parent.
 */
package com.esri.earth.model

import androidx.constraintlayout.compose.ConstrainScope

object FillAllConstraints : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.end.linkTo(constrainScope.parent.end)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
    }
}
