/*
 * Singleton constraint block that pins an element to the parent's end edge and centres it
 * vertically, with no margins.
 */
package com.esri.earth.main.ui

import androidx.constraintlayout.compose.ConstrainScope

object CloseButtonConstraints: (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.end.linkTo(constrainScope.parent.end)
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
    }
}
