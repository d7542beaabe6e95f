/*
 * Supplies ConstraintLayout rules that pin an element to the parent's end and above the bottom
 * menu, with the bottom gap picked from view model flags.
 */
package com.esri.earth.measure

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class MeasureBottomMenuConstraints(
    private val defaultMargin: Dp,
    private val bottomMenu: ConstrainedLayoutReference,
    private val viewModel: MeasureViewModel,
    private val measureInfoMargin: Dp,
    private val threeDInfoMargin: Dp,
    private val viewshedMenuMargin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(
            constrainAs.parent.end,
            margin = defaultMargin
        )
        // The when checks the flags in order, so measure info wins over the 3D measure, and the 3D
        // measure wins over the viewshed menu. When all three are false, the default margin
        // applies. The flags are read each time this block runs.
        constrainAs.bottom.linkTo(
            bottomMenu.top,
            margin = when {
                viewModel.showMeasureInfo.value -> {
                    measureInfoMargin
                }
                viewModel.showThreeDMeasure.value -> {
                    threeDInfoMargin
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
