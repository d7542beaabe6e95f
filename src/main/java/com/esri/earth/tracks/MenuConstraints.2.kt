/*
 * Anchors a composable to its parent's bottom-end corner; the margin, in dp, applies only to the
 * end side, and the bottom edge has none.
 */
package com.esri.earth.tracks

import androidx.constraintlayout.compose.ConstrainScope

import androidx.compose.ui.unit.dp

class MenuConstraints(private val menuMargin: Float): (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.run {
            bottom.linkTo(parent.bottom)
            end.linkTo(parent.end, margin = menuMargin.dp)
        }
    }

}
