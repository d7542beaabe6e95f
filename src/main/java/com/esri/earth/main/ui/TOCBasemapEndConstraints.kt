/*
 * Constraint block that pins a composable's end edge to the parent's end, with no margin.
 */
package com.esri.earth.main.ui

import androidx.constraintlayout.compose.ConstrainScope

class TOCBasemapEndConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(scope.parent.end)
    }
}
