/*
 * Constraint block that links an element's top and bottom to its parent's, centring it vertically
 * while setting no horizontal links.
 */
package com.esri.earth.portal.content

import androidx.constraintlayout.compose.ConstrainScope

object LoadingMoreDataTopBottomConstraint : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }
}
