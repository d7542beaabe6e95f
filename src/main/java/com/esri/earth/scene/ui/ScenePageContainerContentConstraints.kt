/*
 * Pins the element to the parent's top and start with margin16 each, then stretches its width
 * across to the parent's end.
 */
package com.esri.earth.scene.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal class ScenePageContainerContentConstraints(private val margin16: Dp) :
    Function1<ConstrainScope, Unit> {
    override operator fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(anchor = parent.top, margin = margin16)
            start.linkTo(anchor = parent.start, margin = margin16)
            // The end side has no margin, so the content runs to the parent's right edge.
            end.linkTo(anchor = parent.end)
            // Expand to all available space
            width = Dimension.fillToConstraints
        }
    }
}
