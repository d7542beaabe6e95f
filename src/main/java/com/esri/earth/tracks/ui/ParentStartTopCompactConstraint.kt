/*
 * Pins an element to the parent's top-start corner with no margins and leaves its size at the
 * default.
 */
package com.esri.earth.tracks.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object ParentStartTopCompactConstraint : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
        }
    }

}
