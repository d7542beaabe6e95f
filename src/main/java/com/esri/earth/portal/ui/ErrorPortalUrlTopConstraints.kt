/*
 * Anchors an item margin16 dp from the parent's start. Its top and bottom link to the parent with
 * margin8 dp each, which centers it vertically.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal class ErrorPortalUrlTopConstraints(
    private val margin8: Float,
    private val margin16: Float
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top, margin8.dp)
        constrainAs.start.linkTo(constrainAs.parent.start, margin16.dp)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom, margin8.dp)
    }

}
