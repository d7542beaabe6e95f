package com.esri.earth.portal.ui

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Pins a child to all four edges of its parent, which centres it both horizontally and vertically.
 * A single shared object serves every caller.
 */
internal object LoginEntranceParentConstraints : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
    }

}
