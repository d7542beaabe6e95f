/*
 * Constraint block that places a composable margin16 below the titleID reference and stretches it
 * between the parent's start and end edges.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class TOCBasemapTitleConstraints(
    private val titleID: ConstrainedLayoutReference,
    private val margin16: Dp,
    private val margin14: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(titleID.bottom, margin16)
        scope.start.linkTo(scope.parent.start, margin14)
        scope.end.linkTo(scope.parent.end, margin14)
        // The width fills the space between the start and end links, minus margin14 on each side.
        // For example, a 360dp parent with 14dp margins gives 332dp.
        scope.width = Dimension.fillToConstraints
    }
}
