/*
 * Constraint lambda that pins an element's start and bottom edges to the parent, placing it in the
 * bottom-start corner.
 */
package com.esri.earth.main.ui

import androidx.constraintlayout.compose.ConstrainScope

internal class StartBottomToParent : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
