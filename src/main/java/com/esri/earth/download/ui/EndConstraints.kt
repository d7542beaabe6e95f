/*
 * Pins a composable's end edge to its parent's end and leaves its other edges unconstrained.
 */
package com.esri.earth.download.ui

import androidx.constraintlayout.compose.ConstrainScope

private object EndConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
