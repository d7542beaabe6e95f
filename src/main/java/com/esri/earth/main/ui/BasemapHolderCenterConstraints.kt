/*
 * Constraint lambda that links an element to its parent's top, start and end edges and then
 * centers it within the parent on both axes.
 */
package com.esri.earth.main.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object BasemapHolderCenterConstraints :
    Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            centerTo(parent)
        }
    }
}
