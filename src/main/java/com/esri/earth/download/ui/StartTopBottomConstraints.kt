/*
 * Anchors a composable to its parent's start, top and bottom; because both top and bottom are
 * linked, it is centred vertically.
 */
package com.esri.earth.download.ui

import androidx.constraintlayout.compose.ConstrainScope

private object StartTopBottomConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
