package com.esri.earth.download.ui

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Pins an element to the parent's start, top and bottom.
 */
internal object DownloadedItemFrameConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) {
        constraints.apply {
            start.linkTo(parent.start)
            // Linking both top and bottom centers the element vertically in the parent.
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }
}
