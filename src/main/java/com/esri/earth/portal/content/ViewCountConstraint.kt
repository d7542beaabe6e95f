/*
 * Places a text composable right of the referenced image, with its bottom margin6 dp above
 * viewCountID's top, so it stacks directly over that element.
 */
package com.esri.earth.portal.content

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class ViewCountConstraint(
    private val imgID: ConstrainedLayoutReference,
    private val startMargin: Float,
    private val viewCountID: ConstrainedLayoutReference,
    private val margin6: Float
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(imgID.end, margin = startMargin.dp)
            end.linkTo(parent.end, margin = startMargin.dp)
            bottom.linkTo(viewCountID.top, margin = margin6.dp)
            // Width spans from image end plus startMargin to parent end minus startMargin, e.g. an
            // image ending at 64dp in a 320dp parent with margin 8 gives 240dp.
            width = Dimension.fillToConstraints
        }
    }
}
