/*
 * Places the title between the icon's end, with a margin8 gap, and the parent's end, with a
 * margin16 inset, and centers it vertically in the parent.
 */
package com.esri.earth.scene.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ItemTitleConstraints(
    private val imgID: ConstrainedLayoutReference,
    private val margin8: Dp,
    private val margin16: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(imgID.end, margin = margin8)
            end.linkTo(parent.end, margin = margin16)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            // fillToConstraints makes the width span exactly the gap between the two horizontal
            // anchors, so a long single-line name is ellipsized rather than running past the end
            // margin.
            width = Dimension.fillToConstraints
        }
    }
}
