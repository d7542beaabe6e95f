/*
 * Builds a constraint block that stretches an element from the parent's start to the text's start
 * edge, less a margin. Its top and bottom are linked to the parent, so it is centered vertically.
 */
package com.esri.earth.tour.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/** Places the element left of the text, filling the space up to it. */
internal class TextStartConstraints(private val textId: ConstrainedLayoutReference, private val margin: Dp) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // Combined with fillToConstraints, this margin keeps a gap of exactly that size
            // between the element's end and the text.
            end.linkTo(textId.start, margin)
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            width = Dimension.fillToConstraints
        }
    }
}
