/*
 * Constraint lambda that pins an element's end and bottom edges to the parent, anchoring it in the
 * bottom-end corner.
 */
package com.esri.earth.main.ui

import androidx.constraintlayout.compose.ConstrainScope

internal class EndBottomToParent : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(anchor = constrainAs.parent.end)
        constrainAs.bottom.linkTo(anchor = constrainAs.parent.bottom)
    }
}
