/*
 * Constraint lambda that pins only its target's top to the parent's top and leaves horizontal
 * position unset.
 */
package com.esri.earth.portal.ui

import androidx.constraintlayout.compose.ConstrainScope

class ConnectionEnterpriseEntrancePortalContainersTopConstraint : (ConstrainScope) -> Unit {

    override fun invoke(ref: ConstrainScope) {
        ref.top.linkTo(ref.parent.top)
    }

}
