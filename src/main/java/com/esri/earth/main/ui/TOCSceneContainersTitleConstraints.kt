/*
 * Constraint block that places a composable margin8 below the titleID reference. It is inset
 * margin16 from the parent's start and margin60 from its end.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class TOCSceneContainersTitleConstraints(
    private val margin16: Dp,
    private val titleID: ConstrainedLayoutReference,
    private val margin8: Dp,
    private val margin60: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, margin16)
        scope.top.linkTo(titleID.bottom, margin8)
        scope.end.linkTo(scope.parent.end, margin60)
        // The width fills the space between the start and end links. For example, a 360dp parent
        // with 16dp and 60dp insets gives 284dp, which leaves the end region clear.
        scope.width = Dimension.fillToConstraints
    }
}
