package com.esri.earth.tracks.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Constraints a [Composable] to fill the width of the parent and be positioned below the title.
 *
 * @param titleID The [ConstrainedLayoutReference] for the title view.
 * @param margin16 The margin size.
 */
internal class SecondGroupBelowTitle(
    private val titleID: ConstrainedLayoutReference,
    private val margin16: Dp
) : (ConstrainScope) -> Unit {
    /**
     * Applies the constraints.
     *
     * @param constraintScope The [ConstrainScope] for the reference.
     */
    override fun invoke(constraintScope: ConstrainScope) {
        constraintScope.apply {
            // Width stretches between the parent's start and end. Bottom is not linked and height
            // is not set, so height follows the content, margin16 under the title.
            width = Dimension.fillToConstraints
            start.linkTo(parent.start)
            top.linkTo(titleID.bottom, margin = margin16)
            end.linkTo(parent.end)
        }
    }
}
