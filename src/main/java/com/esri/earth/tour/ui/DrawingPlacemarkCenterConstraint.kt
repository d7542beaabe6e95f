/*
 * Constrains a view to fill the horizontal gap between the icon and settings references, centred
 * vertically in the parent.
 */
package com.esri.earth.tour.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class DrawingPlacemarkCenterConstraint(
    private val icon:ConstrainedLayoutReference,
    private val divideMargin: Dp,
    private val settings:ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrain: ConstrainScope) {
        constrain.apply {

            // fillToConstraints makes the width the space between icon.end and settings.start,
            // less divideMargin on each side.
            width = Dimension.fillToConstraints
            start.linkTo(icon.end,margin = divideMargin)
            top.linkTo(parent.top)
            end.linkTo(settings.start,margin = divideMargin)
            bottom.linkTo(parent.bottom)

        }

    }
}
