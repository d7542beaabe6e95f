/*
 * A single shared instance that anchors a composable's top and start edges to its parent's top and
 * start, with no margins.
 */
package com.esri.earth.main.ui

import androidx.constraintlayout.compose.ConstrainScope

object BasemapItemTopStartConstraints : Function1<ConstrainScope, Unit> {
    override operator fun invoke(scope: ConstrainScope) = scope.run {
        top.linkTo(parent.top); start.linkTo(parent.start)
    }
}
