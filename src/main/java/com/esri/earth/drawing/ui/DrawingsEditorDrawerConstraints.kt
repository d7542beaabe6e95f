/*
 * Constrains a composable to all four parent edges, filling the parent except for a gap at the
 * top.
 */
package com.esri.earth.drawing.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal class DrawingsEditorDrawerConstraints(
    private val margin44: Dp
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {

        constrainScope.apply {
            // Fill the whole area between the linked edges
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
            start.linkTo(parent.start)
            // Only the top link carries margin44, so the area starts that far down while the other
            // edges stay flush.
            top.linkTo(anchor = parent.top, margin = margin44)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
