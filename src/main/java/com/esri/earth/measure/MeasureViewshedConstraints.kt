/*
 * Like the bottom menu constraints but without the 3D case: pins the element to the parent's end
 * and above the bottom menu.
 */
package com.esri.earth.measure

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class MeasureViewshedConstraints(
    private val defaultMargin: Dp,
    private val bottomMenu: ConstrainedLayoutReference,
    private val viewModel: MeasureViewModel,
    private val measureInfoMargin: Dp,
    private val viewshedMenuMargin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(
            constrainAs.parent.end,
            margin = defaultMargin
        )
        // Measure info takes precedence over the viewshed menu; if neither flag is set, the
        // default margin is used.
        constrainAs.bottom.linkTo(
            bottomMenu.top,
            margin = when {
                viewModel.showMeasureInfo.value -> {
                    measureInfoMargin
                }
                viewModel.showViewshedMenu.value -> {
                    viewshedMenuMargin
                }
                else -> {
                    defaultMargin
                }
            }
        )
    }
}
