/*
 * Constraint block that puts a composable in the parent's top-end corner, margin44 from the top
 * and margin16 from the end. Its start and width are left unconstrained.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class TOCSceneContainersListConstraints(
    private val margin44: Dp,
    private val margin16: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top, margin44)
        scope.end.linkTo(scope.parent.end, margin16)
    }
}
