package com.esri.earth.drawing.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

import com.esri.earth.drawing.DrawingsViewModel

/**
 * Fill the width and set the bottom constrained endpoint to be the bottom menu's top while a point is
 * being added, or the parent's bottom otherwise.
 *
 * @property viewModel source of the add-point state.
 * @property bottomMenuID reference to the bottom menu composables.
 */
private class Drawings8Constraints(
    private val viewModel: DrawingsViewModel,
    private val bottomMenuID: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * The bottom anchor depends on isAddPoint at the time this runs. While true, the component
     * sits above the bottom menu's top. Otherwise it sits on the parent's bottom.
     */
    override fun invoke(constraints: ConstrainScope) = constraints.run {
        width = Dimension.fillToConstraints
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        bottom.linkTo(if (viewModel.isAddPoint.value) bottomMenuID.top else parent.bottom)
    }
}
