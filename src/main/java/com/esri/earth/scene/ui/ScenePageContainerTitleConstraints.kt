/*
 * Places an element a margin8 gap below the titleID reference, inset by margin16 from the parent's
 * start and end, with its width filling the space between those insets.
 */
package com.esri.earth.scene.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ScenePageContainerTitleConstraints(
    private val margin16: Dp,
    private val titleID: ConstrainedLayoutReference,
    private val margin8: Dp,
) : Function1<ConstrainScope, Unit> {

    override operator fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            // Below the TITLE
            start.linkTo(anchor = parent.start, margin = margin16)
            end.linkTo(anchor = parent.end, margin = margin16)
            // The vertical gap uses margin8, so the element sits closer to the title than its
            // margin16 side insets.
            top.linkTo(anchor = titleID.bottom, margin = margin8)

            // Expand to all available space
            width = Dimension.fillToConstraints
        }
    }
}
