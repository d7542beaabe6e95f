/*
 * Pins an element to the parent's top-end corner by linking its top and end edges, with no
 * margins.
 */
package com.esri.earth.model

import androidx.constraintlayout.compose.ConstrainScope

object TopEndConstraints : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.end.linkTo(constrainScope.parent.end)
    }
}
