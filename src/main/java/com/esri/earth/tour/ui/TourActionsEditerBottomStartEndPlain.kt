/*
 * Same constraints as the bottom-start-end block: bottom edge on the parent's bottom, horizontally
 * centered.
 */
package com.esri.earth.tour.ui

import androidx.constraintlayout.compose.ConstrainScope

internal val TourActionsEditerBottomStartEndPlain: (ConstrainScope) -> Unit by lazy {
    {
        // Linking both start and end without margins centers it at the default bias.
        it.bottom.linkTo(it.parent.bottom)
        it.start.linkTo(it.parent.start)
        it.end.linkTo(it.parent.end)
    }
}
