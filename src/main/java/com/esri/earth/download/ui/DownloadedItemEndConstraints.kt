package com.esri.earth.download.ui

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Pins an element to the parent's end.
 */
internal object DownloadedItemEndConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) {
        constraints.apply {
            // Only a horizontal link; vertical position is left unconstrained here.
            end.linkTo(parent.end)
        }
    }
}
