/*
 * Constraint block that places an element right after locatorId and centres it vertically by
 * linking its top and bottom to the parent.
 */
package com.esri.earth.geosearch

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class LocatorConstraints(
    private val locatorId: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(anchor = locatorId.end)
            top.linkTo(anchor = parent.top)
            bottom.linkTo(anchor = parent.bottom)
        }
    }
}
