/*
 * Pins a composable to its parent's bottom-end corner, applying the same margin to both the bottom
 * and the end edge.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class BottomEndConstraints(private val margin: Dp) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            bottom.linkTo(parent.bottom,margin = margin)
            end.linkTo(parent.end,margin = margin)
        }
    }
}
