/*
 * Places an element below the given title reference with a margin8 gap, stretched between the
 * parent's start and end with a margin16 inset on each side.
 */
package com.esri.earth.scene.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ScenePageTitleConstraints(
    private val margin16: Dp,
    private val titleID: ConstrainedLayoutReference,
    private val margin8: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start, margin = margin16)
            end.linkTo(parent.end, margin = margin16)
            top.linkTo(titleID.bottom, margin = margin8)
            // The width spans the two horizontal anchors, so it equals the parent's width minus
            // both margins; there is no bottom link, so the height comes from the content.
            width = Dimension.fillToConstraints
        }
    }
}
