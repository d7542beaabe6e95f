/*
 * Constrains a child to come before a given text reference. Its end stops margin short of the
 * text's start, its start meets the parent's start, and its top and bottom link to the parent to
 * centre it vertically.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class LoginEntranceBeforeTextConstraints(
    private val textId: ConstrainedLayoutReference,
    private val margin: Dp
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.end.linkTo(textId.start, margin = margin)
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
        // With fillToConstraints, the width spans exactly the gap between the parent's start and
        // the text.
        constrainScope.width = Dimension.fillToConstraints

    }

}
