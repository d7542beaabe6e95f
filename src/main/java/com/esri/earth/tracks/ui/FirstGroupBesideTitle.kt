package com.esri.earth.tracks.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constraints a [Composable] to be placed beside the title
 *
 * @param titleID The [ConstrainedLayoutReference] for the title view.
 * @param margin4 The margin size.
 */
internal class FirstGroupBesideTitle(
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
            // Start sits margin4 after the title's end. Linking both top and bottom to the title
            // centres the element vertically on the title row.
            start.linkTo(titleID.end, margin = margin4)
            top.linkTo(titleID.top)
            bottom.linkTo(titleID.bottom)
        }
    }
}
