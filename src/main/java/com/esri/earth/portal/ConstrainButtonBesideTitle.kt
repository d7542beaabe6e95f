/*
 * Aligns a child with buttonPublic's horizontal edges and places it topMargin dp below the title;
 * an instance acts as the ConstrainScope lambda given to constrainAs, and invoke applies the
 * links.
 */
package com.esri.earth.portal

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

class ConstrainButtonBesideTitle : (ConstrainScope) -> Unit {

    private val buttonPublic: ConstrainedLayoutReference
    private val widthSize: Float
    private val title: ConstrainedLayoutReference
    private val topMargin: Float

    constructor(
        buttonPublic: ConstrainedLayoutReference,
        widthSize: Float,
        title: ConstrainedLayoutReference,
        topMargin: Float
    ) : super() {
        this.buttonPublic = buttonPublic
        this.widthSize = widthSize
        this.title = title
        this.topMargin = topMargin
    }

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(buttonPublic.start, 0.0.dp, 0.0.dp, )
        constrainAs.end.linkTo(buttonPublic.end, 0.0.dp, 0.0.dp, )
        constrainAs.width = Dimension.value(widthSize.dp)
        // The vertical anchor is the title, not buttonPublic, so the child's height position
        // follows the title while its horizontal span follows the button; topMargin 8f gives an 8
        // dp gap.
        constrainAs.top.linkTo(
            title.bottom,
            topMargin.dp,
            0.dp, )
        // This assignment comes last, so the width that takes effect is the span between
        // buttonPublic's start and end.
        constrainAs.width = Dimension.fillToConstraints
    }
}
