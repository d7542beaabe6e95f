/*
 * Stateless singleton constraint that anchors a composable's start and top to the parent's,
 * without margin.
 */
package com.esri.earth.tracks

import androidx.constraintlayout.compose.ConstrainScope

object TrackItemOriginConstraint: (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        it.start.linkTo(it.parent.start)
        it.top.linkTo(it.parent.top)
    }
}
