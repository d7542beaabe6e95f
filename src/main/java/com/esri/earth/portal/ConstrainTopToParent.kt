/*
 * Pins a child topMargin dp below the parent's top and links its start and end to the parent's
 * edges, so it is centered horizontally; an instance serves as the constrainAs lambda.
 */
package com.esri.earth.portal

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.dp

class ConstrainTopToParent : (ConstrainScope) -> Unit {

    private val topMargin: Float

    constructor(topMargin: Float) : super() {
        this.topMargin = topMargin
    }

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(
            constrainAs.parent.top,
            topMargin.dp,
            0.dp, )
        constrainAs.start.linkTo(constrainAs.parent.start, 0.0.dp, 0.0.dp, )
        constrainAs.end.linkTo(constrainAs.parent.end, 0.0.dp, 0.0.dp, )
    }

}
