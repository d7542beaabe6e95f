/*
 * Constrains an element from the parent's start to the given license reference's start, vertically
 * between the parent's top and bottom.
 */
package com.esri.earth.main

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class LocationTextConstraints(private val licenseID: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            // The width fills whatever space the start and end links leave.
            width = Dimension.fillToConstraints
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            end.linkTo(licenseID.start)
            bottom.linkTo(parent.bottom)
        }
    }
}
