/*
 * Constraint block for a header that spans the parent with uneven insets: margin16 at the start,
 * margin60 at the end, and margin42 from the top.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class TOCSceneContainersHeaderConstraints(
    private val margin16: Dp,
    private val margin42: Dp,
    private val margin60: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, margin16)
        scope.top.linkTo(scope.parent.top, margin42)
        scope.end.linkTo(scope.parent.end, margin60)
        // The width is the gap between the links. For example, a 360dp parent with 16dp and 60dp
        // margins gives 360 - 16 - 60 = 284dp.
        scope.width = Dimension.fillToConstraints
    }
}
