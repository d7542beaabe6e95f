/*
 * Anchors a composable to its parent's top, end and bottom, so it sits at the end edge and is
 * centred vertically.
 */
package com.esri.earth.download.ui

import androidx.constraintlayout.compose.ConstrainScope

private object TopEndBottomConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
