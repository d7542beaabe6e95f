/*
 * Places a text composable right of the referenced image, with its top margin4 below the image's
 * top and startMargin on both of its sides.
 */
package com.esri.earth.portal.content

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class TextBelowImageConstraint(
    private val imgID: ConstrainedLayoutReference,
    private val startMargin: Float,
    private val margin4: Float
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(imgID.end, margin = startMargin.dp)
            top.linkTo(imgID.top, margin = margin4.dp)
            end.linkTo(parent.end, margin = startMargin.dp)
            // Width spans from image end plus startMargin to parent end minus startMargin, e.g. an
            // image ending at 80dp in a 360dp parent with margin 12 gives 256dp.
            width = Dimension.fillToConstraints
        }
    }
}
