/*
 * Constrains a child to follow a given text reference. Its start trails the text's end by margin,
 * its end meets the parent's end, and its top and bottom link to the parent to centre it
 * vertically.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class LoginEntranceAfterTextConstraints(
    private val textId: ConstrainedLayoutReference,
    private val margin: Dp
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.end.linkTo(constrainScope.parent.end)
        constrainScope.start.linkTo(textId.end, margin = margin)
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
        // With fillToConstraints, the width spans exactly that gap between the text and the
        // parent's end.
        constrainScope.width = Dimension.fillToConstraints

    }

}
