/*
 * Builds a constraint block that stretches an element from the text's end edge, plus a margin, to
 * the parent's end. Its top and bottom are linked to the parent, so it is centered vertically.
 */
package com.esri.earth.tour.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/** Places the element right of the text, filling the space after it. */
internal class TextEndConstraints(private val textId: ConstrainedLayoutReference, private val margin: Dp) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            end.linkTo(parent.end)
            start.linkTo(textId.end, margin)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            // fillToConstraints makes the width equal to the gap between the two horizontal links,
            // so the element shrinks as the text grows wider.
            width = Dimension.fillToConstraints
        }
    }
}
