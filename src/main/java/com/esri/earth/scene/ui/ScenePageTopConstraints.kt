/*
 * Anchors an element to the parent's top and start with margin16 and to the parent's end with no
 * margin. Its width therefore fills from the inset start edge to the parent's end edge.
 */
package com.esri.earth.scene.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal class ScenePageTopConstraints(
    private val margin16: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top, margin = margin16)
            start.linkTo(parent.start, margin = margin16)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
        }
    }
}
