/*
 * Anchors a footer to the parent's bottom edge and to both side edges, which centers it
 * horizontally.
 */
package com.esri.earth.tour.ui

import androidx.constraintlayout.compose.ConstrainScope

object FooterConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom linkTo scope.parent.bottom
        scope.start linkTo scope.parent.start
        scope.end linkTo scope.parent.end
    }
}
