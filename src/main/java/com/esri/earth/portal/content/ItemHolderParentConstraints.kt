/*
 * Pins a child to the parent's start and to both its top and bottom, which centres it vertically
 * under ConstraintLayout's default bias.
 */
package com.esri.earth.portal.content

import androidx.constraintlayout.compose.ConstrainScope

object ItemHolderParentConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
