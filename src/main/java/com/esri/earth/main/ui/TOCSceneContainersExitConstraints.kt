/*
 * Constraint block that places a composable margin44 below the parent's top. Its end sits margin16
 * before the start of the exitID reference, so the two stay side by side.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TOCSceneContainersExitConstraints(
    private val margin44: Dp,
    private val exitID: ConstrainedLayoutReference,
    private val margin16: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top, margin44)
        scope.end.linkTo(exitID.start, margin16)
    }
}
