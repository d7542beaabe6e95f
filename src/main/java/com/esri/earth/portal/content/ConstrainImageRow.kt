/*
 * Constrains an element to sit right of the imgID reference, offset from its top by margin4, and
 * to reach the parent's end; as a (ConstrainScope) -> Unit it serves as a constraint block.
 */
package com.esri.earth.portal.content

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class ConstrainImageRow(
    private val imgID: ConstrainedLayoutReference,
    private val startMargin: Dp,
    private val margin4: Dp,
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(imgID.end, startMargin)
        constrainScope.top.linkTo(imgID.top, margin4)
        constrainScope.end.linkTo(constrainScope.parent.end, startMargin)
        // Both horizontal sides are linked, so this makes the width span the gap between them
        // instead of centring a content-sized element.
        constrainScope.width = Dimension.fillToConstraints
    }
}
