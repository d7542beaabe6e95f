package com.esri.earth.scene.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Places an element after the image of a scene item, it expects the reference
 * ID of the IMAGE
 *
 */
internal class ItemSceneContainerImageConstraints(
    private val imgID: ConstrainedLayoutReference,
    private val margin8: Dp,
    private val margin16: Dp,
) : Function1<ConstrainScope, Unit> {

    /**
     * Both side links use different margins: 8 next to the image, 16 at the parent edge.
     */
    override operator fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            // After the IMG
            start.linkTo(anchor = imgID.end, margin = margin8)
            end.linkTo(anchor = parent.end, margin = margin16)
            // Top and bottom pinned to the parent, so the element is centred vertically in the
            // row.
            top.linkTo(anchor = parent.top)
            bottom.linkTo(anchor = parent.bottom)
            // Expand to all available space
            width = Dimension.fillToConstraints
        }
    }
}
