package com.esri.earth.drawing.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * Fill width and height, constrained on all four sides to the parent.
 *
 * @property margin44 value passed into the top constraint linking.
 */
internal class EditorDrawerFillConstraints(private val margin44: Dp) : (ConstrainScope) -> Unit {
    /**
     * Height fills the parent minus the top margin. With a 600dp parent and margin44 of 44dp, the
     * height is 556dp.
     */
    override fun invoke(constraints: ConstrainScope): Unit = constraints.run {
        width = Dimension.fillToConstraints
        height = Dimension.fillToConstraints
        start.linkTo(parent.start)
        top.linkTo(parent.top, margin = margin44)
        end.linkTo(parent.end)
        bottom.linkTo(parent.bottom)
    }
}
