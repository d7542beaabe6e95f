/*
 * Pins a constrained composable to its parent's top-end corner, converting the stored Float margin
 * to dp for both the end and the top links.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

class BasemapItemEndTopConstraints(private val margin: Float) :
        Function1<ConstrainScope, Unit> {
    override operator fun invoke(scope: ConstrainScope) = scope.run {
        end.linkTo(parent.end, margin = margin.dp)
        top.linkTo(parent.top, margin = margin.dp)
    }
}
