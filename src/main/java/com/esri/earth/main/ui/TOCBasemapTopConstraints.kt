/*
 * Constraint block that anchors a composable marginTop below the parent's top and margin14 from
 * its start. There are no end or bottom links, so its measured width is kept.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class TOCBasemapTopConstraints(
    private val marginTop: Dp,
    private val margin14: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top, marginTop)
        scope.start.linkTo(scope.parent.start, margin14)
    }
}
