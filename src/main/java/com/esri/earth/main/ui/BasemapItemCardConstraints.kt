/*
 * Constraint lambda that pins an element to its parent's top edge and centers it horizontally
 * between the parent's start and end edges.
 */
package com.esri.earth.main.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object BasemapItemCardConstraints :
    Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
