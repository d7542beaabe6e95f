package com.esri.earth.drawing.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

import com.esri.earth.drawing.DrawingsViewModel

/**
 * Constraints for the drop target fill. The bottom margin comes from the view model's drop margin.
 *
 * @property viewModel source of the drop margin.
 */
private class Drawings5DropConstraints(private val viewModel: DrawingsViewModel) : (ConstrainScope) -> Unit {
    /**
     * dropMargin is read each time this runs. toInt() truncates before it is used as dp, so 12.7
     * becomes a 12.dp margin.
     */
    override fun invoke(constraints: ConstrainScope) = constraints.run {
        start.linkTo(parent.start)
        top.linkTo(parent.top)
        end.linkTo(parent.end)
        // bottom margin follows the drop margin
        bottom.linkTo(parent.bottom, margin = viewModel.dropMargin.value.toInt().dp)
    }
}
