/*
 * Anchors an element margin20 in from the parent's end and margin6 above the element referenced by
 * menuID, so it stacks directly over that element.
 */
package com.esri.earth.model

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class MenuAnchorConstraints(private val margin20: Dp, private val menuID: ConstrainedLayoutReference, private val margin6: Dp) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.end.linkTo(constrainScope.parent.end, margin20)
        constrainScope.bottom.linkTo(menuID.top, margin6)
    }

}
