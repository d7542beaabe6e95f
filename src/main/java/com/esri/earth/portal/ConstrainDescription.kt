/*
 * Gives a child a fixed widthSize by heightSize dp box, centers it horizontally in the parent, and
 * stacks it topMargin dp below the reference passed as description; an instance is used as the
 * ConstrainScope lambda for constrainAs.
 */
package com.esri.earth.portal

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

class ConstrainDescription : (ConstrainScope) -> Unit {

    private val widthSize: Float
    private val heightSize: Float
    private val description: ConstrainedLayoutReference
    private val topMargin: Float

    constructor(
        widthSize: Float,
        heightSize: Float,
        description: ConstrainedLayoutReference,
        topMargin: Float
    ) : super() {
        this.widthSize = widthSize
        this.heightSize = heightSize
        this.description = description
        this.topMargin = topMargin
    }

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.width = Dimension.value(widthSize.dp)
        constrainAs.height = Dimension.value(heightSize.dp)
        // With a fixed width, linking both sides to the parent centers the child rather than
        // filling the width.
        constrainAs.start.linkTo(constrainAs.parent.start, 0.0.dp, 0.0.dp, )
        constrainAs.end.linkTo(constrainAs.parent.end, 0.0.dp, 0.0.dp, )
        // The anchor is the reference passed as description, so this child sits under it;
        // topMargin 10f gives a 10 dp gap.
        constrainAs.top.linkTo(
            description.bottom,
            topMargin.dp,
            0.dp, )
    }


}
