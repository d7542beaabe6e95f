/*
 * Links an element's start and end to the parent's and puts its bottom above the given reference's
 * top, separated by the margin.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainAboveButton(
    private val buttonID: ConstrainedLayoutReference,
    private val margin16: Dp
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(buttonID.top, margin = margin16)
        }
    }
}
