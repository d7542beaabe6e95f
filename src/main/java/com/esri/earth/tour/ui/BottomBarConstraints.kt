/*
 * Pins an element to the parent's bottom edge and anchors it to both the parent's start and end.
 */
package com.esri.earth.tour.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object BottomBarConstraints : (
    ConstrainScope
) -> Unit{
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
