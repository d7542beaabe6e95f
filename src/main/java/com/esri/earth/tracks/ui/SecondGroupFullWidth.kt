package com.esri.earth.tracks.ui

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraints a [Composable] to fill the width of the parent.
 * */
internal object SecondGroupFullWidth : (ConstrainScope) -> Unit {
    /**
     * Applies the constraints.
     *
     * @param constraintScope The [ConstrainScope] for the reference.
     */
    override fun invoke(constraintScope: ConstrainScope) {
        constraintScope.apply {
            // With no width dimension set, the element keeps its own width and is centred between
            // the parent edges.
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
