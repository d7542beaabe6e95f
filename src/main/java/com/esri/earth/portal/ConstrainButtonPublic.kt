/*
 * Gives a child a fixed widthSize by heightSize dp box, centers it between the parent's start and
 * end, and places it topMargin dp below the bottom of the reference passed as buttonPublic; invoke
 * applies these when the instance is passed to constrainAs.
 */
package com.esri.earth.portal

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

class ConstrainButtonPublic : (ConstrainScope) -> Unit {

    private val widthSize: Float
    private val heightSize: Float
    private val buttonPublic: ConstrainedLayoutReference
    private val topMargin: Float

    constructor(
        widthSize: Float,
        heightSize: Float,
        buttonPublic: ConstrainedLayoutReference,
        topMargin: Float
    ) : super() {
        this.widthSize = widthSize
        this.heightSize = heightSize
        this.buttonPublic = buttonPublic
        this.topMargin = topMargin
    }

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.width = Dimension.value(widthSize.dp)
        constrainAs.height = Dimension.value(heightSize.dp)
        // With a fixed width, linking both sides to the parent centers the child horizontally
        // instead of stretching it.
        constrainAs.start.linkTo(constrainAs.parent.start, 0.0.dp, 0.0.dp, )
        constrainAs.end.linkTo(constrainAs.parent.end, 0.0.dp, 0.0.dp, )
        // topMargin 20f leaves 20 dp between buttonPublic's bottom edge and this child's top.
        constrainAs.top.linkTo(
            buttonPublic.bottom,
            topMargin.dp,
            0.dp, )
    }


}
