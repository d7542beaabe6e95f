/*
 * Constraint lambda for Compose ConstraintLayout that centers its target horizontally in the
 * parent and stacks it under another reference.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConnectionEnterpriseEntrancePortalContainersLineConstraint(
    val lineRef: ConstrainedLayoutReference,
    val margin: Dp
) : (ConstrainScope) -> Unit {

    override fun invoke(ref: ConstrainScope) {
        ref.start.linkTo(ref.parent.start)
        ref.end.linkTo(ref.parent.end)
        // The gap below lineRef's bottom edge is margin.
        ref.top.linkTo(lineRef.bottom, margin)
    }

}
