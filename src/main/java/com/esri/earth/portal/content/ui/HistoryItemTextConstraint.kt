/*
 * Places an element between two sibling references, starting margin8 after imageRef's end and
 * ending margin8 before clearRef's start, and centres it vertically in the parent.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class HistoryItemTextConstraint(
    private val imageRef: ConstrainedLayoutReference,
    private val margin8: Dp,
    private val clearRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.start.linkTo(imageRef.end, margin = margin8)
        constrain.end.linkTo(clearRef.start, margin = margin8)
        constrain.top.linkTo(constrain.parent.top)
        constrain.bottom.linkTo(constrain.parent.bottom)
        // fillToConstraints sizes the width to the gap between the two references minus both
        // margins, rather than wrapping the content and centring it in that gap.
        constrain.width = Dimension.fillToConstraints
    }
}
