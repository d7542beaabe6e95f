/*
 * Anchors an element margin20 in from the parent's end and margin4 above the element referenced by
 * moveID, so it stacks directly over that element.
 */
package com.esri.earth.model

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class MoveAnchorConstraints(private val margin20: Dp, private val moveID: ConstrainedLayoutReference, private val margin4: Dp) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.end.linkTo(constrainScope.parent.end, margin20)
        constrainScope.bottom.linkTo(moveID.top, margin4)
    }

}
