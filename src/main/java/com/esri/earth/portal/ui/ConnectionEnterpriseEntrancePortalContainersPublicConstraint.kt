/*
 * Constraint lambda that centers its target horizontally in the parent and places it below
 * publicRef.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConnectionEnterpriseEntrancePortalContainersPublicConstraint(
    val publicRef: ConstrainedLayoutReference,
    val margin: Dp
) : (ConstrainScope) -> Unit {

    override fun invoke(ref: ConstrainScope) {
        ref.start.linkTo(ref.parent.start)
        ref.end.linkTo(ref.parent.end)
        // Only the top is linked, so nothing stretches the target vertically; margin sets the gap
        // under publicRef.
        ref.top.linkTo(publicRef.bottom, margin)
    }

}
