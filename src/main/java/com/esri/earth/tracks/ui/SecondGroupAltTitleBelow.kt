package com.esri.earth.tracks.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constraints a [Composable] to the start of the referenced title and position it below the title
 *
 *
 * @param titleID The [ConstrainedLayoutReference] of the title.
 * @param margin4 The margin size.
 */
internal class SecondGroupAltTitleBelow(
    private val titleID: ConstrainedLayoutReference,
    private val margin4: Dp
) : (ConstrainScope) -> Unit {
    /**
     * Applies the constraints.
     *
     * @param constraintScope The [ConstrainScope] for the reference.
     */
    override fun invoke(constraintScope: ConstrainScope) {
        constraintScope.apply {
            // Left-aligned with the title's start and margin4 below it. No end link, so the width
            // follows the content.
            start.linkTo(titleID.start)
            top.linkTo(titleID.bottom, margin = margin4)
        }
    }
}
