/*
 * Constraint block that makes one element cover image14 exactly: both dimensions fill to
 * constraints, and every edge is linked to image14's matching edge, so it takes on image14's size
 * and position.
 */
package com.esri.earth.portal.content

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class PortalItemImageConstraint(
    private val image14: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.width = Dimension.fillToConstraints
        scope.height = Dimension.fillToConstraints
        scope.start.linkTo(image14.start)
        scope.top.linkTo(image14.top)
        scope.end.linkTo(image14.end)
        scope.bottom.linkTo(image14.bottom)
    }
}
