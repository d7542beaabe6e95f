/*
 * Constrains a child to share baseLineID's horizontal anchors, sit topMargin dp below the title's
 * bottom, and take a fixed width of widthSize dp; an instance is passed where constrainAs expects
 * a ConstrainScope lambda.
 */
package com.esri.earth.portal

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

class ConstrainBelowTitle : (ConstrainScope) -> Unit {

    private val baseLineID: ConstrainedLayoutReference
    private val title: ConstrainedLayoutReference
    private val topMargin: Float
    private val widthSize: Float

    constructor(
        baseLineID: ConstrainedLayoutReference,
        title: ConstrainedLayoutReference,
        topMargin: Float,
        widthSize: Float
    ) : super() {
        this.baseLineID = baseLineID
        this.title = title
        this.topMargin = topMargin
        this.widthSize = widthSize
    }

    override fun invoke(constrainAs: ConstrainScope) {
        // Both sides link to baseLineID, so a child whose fixed width differs from that reference
        // is centered on it rather than stretched.
        constrainAs.start.linkTo(baseLineID.start, 0.dp, 0.dp, )
        constrainAs.end.linkTo(baseLineID.end, 0.dp, 0.dp, )
        constrainAs.top.linkTo(title.bottom, topMargin.dp, 0.dp, )
        constrainAs.width = Dimension.value(widthSize.dp)
    }
}
