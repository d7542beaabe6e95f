package com.esri.earth.drawing.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constrain start, top and end to the parent.
 *
 * @property margin8 margin passed into the top constraint linking.
 */
internal class EditorDrawerTopConstraints(private val margin8: Dp) : (ConstrainScope) -> Unit {
    /**
     * Bottom is unlinked, so the component hangs margin8 below the parent's top, centered
     * horizontally.
     */
    override fun invoke(constraints: ConstrainScope) = constraints.run {
        start.linkTo(parent.start)
        top.linkTo(parent.top, margin = margin8)
        end.linkTo(parent.end)
    }
}
