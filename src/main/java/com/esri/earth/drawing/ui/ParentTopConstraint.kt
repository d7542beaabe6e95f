/*
 * Constraint rule that only anchors an element's top to the parent's top edge.
 */
package com.esri.earth.drawing.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object ParentTopConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
    }
}
