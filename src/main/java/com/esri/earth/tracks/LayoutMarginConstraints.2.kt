/*
 * Pins a composable's four edges to its parent with the same inset on each side, converting the
 * Float margin to dp; for example, 8f gives an 8 dp inset on every side.
 */
package com.esri.earth.tracks

import androidx.constraintlayout.compose.ConstrainScope

import androidx.compose.ui.unit.dp

class LayoutMarginConstraints(private val layoutMargin: Float) : (ConstrainScope) -> Unit{
    override fun invoke(scope: ConstrainScope) {
        scope.run {
            start.linkTo(parent.start, margin = layoutMargin.dp)
            top.linkTo(parent.top, margin = layoutMargin.dp)
            end.linkTo(parent.end, margin = layoutMargin.dp)
            bottom.linkTo(parent.bottom, margin = layoutMargin.dp)
        }
    }

}
