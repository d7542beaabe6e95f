/*
 * Centers an element horizontally in its parent by linking both its start and end edges to it.
 */
package com.esri.earth.tracks.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object ParentStartEndConstraint : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }

}
