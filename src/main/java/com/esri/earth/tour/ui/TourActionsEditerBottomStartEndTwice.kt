/*
 * Anchors a composable to the parent's bottom, linking start and end so it sits horizontally
 * centered.
 */
package com.esri.earth.tour.ui

import androidx.constraintlayout.compose.ConstrainScope

internal val TourActionsEditerBottomStartEndTwice: (ConstrainScope) -> Unit by lazy {
    {
        it.bottom.linkTo(it.parent.bottom)
        it.start.linkTo(it.parent.start)
        it.end.linkTo(it.parent.end)
        it.end.linkTo(it.parent.end)
    }
}
