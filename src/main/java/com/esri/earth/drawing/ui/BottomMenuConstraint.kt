/*
 * ConstraintLayout rule that pins an element to the parent's end with margin16 and chooses its
 * bottom anchor from the view model's isAddPoint state.
 */
package com.esri.earth.drawing.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import com.esri.earth.drawing.DrawingsViewModel

private class BottomMenuConstraint(
    private val margin16: Dp,
    private val viewModel: DrawingsViewModel,
    private val bottomMenuID: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(constrainAs.parent.end, margin16)
        // isAddPoint is read each time the rule runs: true places the element margin16 above the
        // bottom menu's top, and false places it margin16 above the parent's bottom.
        constrainAs.bottom.linkTo(
            if (viewModel.isAddPoint.value) bottomMenuID.top else constrainAs.parent.bottom,
            margin16
        )
    }
}
