/*
 * Constraint block for a bar that stretches across the parent from its start edge to its end edge.
 */
package com.esri.earth.drawing.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.esri.earth.drawing.DrawingsViewModel

class BottomMenuConstraints(val viewModel: DrawingsViewModel, val bottomMenuID: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            width = Dimension.fillToConstraints
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // Reads isAddPoint each time the block runs, so the bar sits on top of bottomMenuID
            // while the flag is true and drops to the parent's bottom otherwise.
            bottom.linkTo(if(viewModel.isAddPoint.value) bottomMenuID.top else parent.bottom)
        }
    }
}
