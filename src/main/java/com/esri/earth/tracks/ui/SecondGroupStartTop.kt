package com.esri.earth.tracks.ui

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraints the start of a [Composable] to the start of the parent and the top of a
 * [Composable] to the top of the parent.
 */
internal object SecondGroupStartTop : (ConstrainScope) -> Unit {
    /**
     * Applies the constraints.
     *
     * @param constraintScope The [ConstrainScope] for the reference.
     */
    override fun invoke(constraintScope: ConstrainScope) {
        // Only start and top are linked, so the element keeps its measured size at the parent's
        // top-start corner.
        constraintScope.apply {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
        }
    }
}
