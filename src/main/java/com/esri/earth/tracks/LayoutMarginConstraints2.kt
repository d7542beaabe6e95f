/*
 * Links start, top, end and bottom to the matching parent edges, each with one shared margin in
 * dp; for example, 12f insets every side by 12 dp.
 */
package com.esri.earth.tracks

import androidx.constraintlayout.compose.ConstrainScope

import androidx.compose.ui.unit.dp

class LayoutMarginConstraints2(private val layoutMargin: Float) : (ConstrainScope) -> Unit{
    override fun invoke(scope: ConstrainScope) {
        scope.run {
            start.linkTo(parent.start, margin = layoutMargin.dp)
            top.linkTo(parent.top, margin = layoutMargin.dp)
            end.linkTo(parent.end, margin = layoutMargin.dp)
            bottom.linkTo(parent.bottom, margin = layoutMargin.dp)
        }
    }

}
