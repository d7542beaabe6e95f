/*
 * Constraint block that anchors an element to its parent's bottom edge and centers it
 * horizontally; as an object it takes no arguments.
 */
package com.esri.earth.portal.ui

import androidx.constraintlayout.compose.ConstrainScope

object EnterpriseEntranceContainerConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
