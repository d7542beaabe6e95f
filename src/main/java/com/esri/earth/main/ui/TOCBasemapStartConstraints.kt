/*
 * Constraint block that pins a composable's start edge to the parent's start, with no margin.
 */
package com.esri.earth.main.ui

import androidx.constraintlayout.compose.ConstrainScope

class TOCBasemapStartConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
    }
}
