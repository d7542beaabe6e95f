/*
 * Supplies a ConstraintLayout constraint block that lays a composable over the referenced image,
 * so both end up with the same bounds.
 */
package com.esri.earth.portal.content

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class ImageFillConstraint(private val imgID: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            // Fill-to-constraints sizing makes width and height follow the four edge links below;
            // a wrapped size would only be centred on the image.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
            start.linkTo(imgID.start)
            top.linkTo(imgID.top)
            end.linkTo(imgID.end)
            bottom.linkTo(imgID.bottom)
        }
    }
}
