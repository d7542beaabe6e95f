package com.esri.earth.drawing.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constrain top and end to the parent.
 *
 * @property margin10 value passed into the top constraint linking.
 * @property margin6 value passed into the end constraint linking.
 */
internal class EditorDrawerEndConstraints(
    private val margin10: Dp,
    private val margin6: Dp
) : (ConstrainScope) -> Unit {
    /**
     * With only these two links, the component is pinned to the top-end corner, margin10 down and
     * margin6 in.
     */
    override fun invoke(constraints: ConstrainScope) = constraints.run {
        top.linkTo(parent.top, margin = margin10)
        end.linkTo(parent.end, margin = margin6)
    }
}
