package com.esri.earth.tracks.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Constraints a [Composable] to fill the width and height of the parent below the title.
 *
 * @param titleID The [ConstrainedLayoutReference] for the title view.
 * @param margin16 The margin size.
 */
internal class FirstGroupBelowTitle(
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
            // fillToConstraints stretches each dimension between its linked edges. Both pairs of
            // opposite edges are linked below: from margin16 under the title to the parent bottom,
            // and across the parent's full width.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
            start.linkTo(parent.start)
            top.linkTo(titleID.bottom, margin = margin16)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
