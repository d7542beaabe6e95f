/*
 * Pins a constrained composable's bottom edge to its parent's bottom, with no margin.
 */
package com.esri.earth.portal.content

import androidx.constraintlayout.compose.ConstrainScope

internal object BottomAnchorConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
