/*
 * Places a ConstraintLayout child below an image reference and stretches its start and end to the
 * parent's edges; an instance serves as the ConstrainScope lambda, and invoke applies all three
 * links.
 */
package com.esri.earth.portal

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

class ConstrainBelowImage : (ConstrainScope) -> Unit {

    private val image: ConstrainedLayoutReference
    private val topMargin: Float

    constructor(image: ConstrainedLayoutReference, topMargin: Float) : super() {
        this.image = image
        this.topMargin = topMargin
    }

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start, 0.0.dp, 0.0.dp, )
        constrainAs.end.linkTo(constrainAs.parent.end, 0.0.dp, 0.0.dp, )
        // topMargin is converted to dp, so 12f leaves a 12 dp gap under the image's bottom edge.
        constrainAs.top.linkTo(
            image.bottom,
            topMargin.dp,
            0.dp, )
    }

}
