/*
 * Anchors an element's bottom edge to its parent's bottom edge, with no margin.
 */
package com.esri.earth.portal.content

import androidx.constraintlayout.compose.ConstrainScope

object PortalContentPagerBottomConstraint : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            bottom.linkTo(parent.bottom)
        }
    }
}
