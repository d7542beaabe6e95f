/*
 * Pins an element to all four parent edges and lifts its bottom by the view model's dropMargin.
 */
package com.esri.earth.drawing.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import com.esri.earth.drawing.DrawingsViewModel

class ConstrainBottomWithDropMargin(val viewModel: DrawingsViewModel) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            end.linkTo(parent.end)
            // toInt drops any fraction before the dp conversion, so a margin of 12.7 becomes
            // 12.dp.
            bottom.linkTo(parent.bottom, margin = viewModel.dropMargin.value.toInt().dp)
        }
    }
}
