/*
 * Constraint lambda that pins an element's start and top edges to the parent, placing it in the
 * top-start corner.
 */
package com.esri.earth.main.ui

import androidx.constraintlayout.compose.ConstrainScope

internal class StartTopToParent : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(anchor = constrainAs.parent.start)
        constrainAs.top.linkTo(anchor = constrainAs.parent.top)
    }
}
