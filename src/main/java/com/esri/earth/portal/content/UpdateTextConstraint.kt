/*
 * Places a text composable right of the referenced image, with its bottom margin6 dp above
 * updateID's top, so it sits directly over that element.
 */
package com.esri.earth.portal.content

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class UpdateTextConstraint(
    private val imgID: ConstrainedLayoutReference,
    private val startMargin: Float,
    private val updateID: ConstrainedLayoutReference,
    private val margin6: Float
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(imgID.end, margin = startMargin.dp)
            bottom.linkTo(updateID.top, margin = margin6.dp)
            end.linkTo(parent.end, margin = startMargin.dp)
            // Width spans from image end plus startMargin to parent end minus startMargin; there
            // is no top link, so the bottom link alone sets the vertical position.
            width = Dimension.fillToConstraints
        }
    }
}
