/*
 * Centers an element horizontally by linking both its edges to the parent, leaving its width
 * unchanged.
 */
package com.esri.earth.drawing.ui

import androidx.constraintlayout.compose.ConstrainScope

internal class PointEditorMenuParentLink : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }

}
