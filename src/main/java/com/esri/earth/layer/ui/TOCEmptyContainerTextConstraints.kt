/*
 * Constraint block that places an element below a referenced element, offset by margin16, and
 * keeps it inset by margin24 from both parent sides.
 */
package com.esri.earth.layer.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class TOCEmptyContainerTextConstraints(
    private val margin24: Dp,
    private val imgID: ConstrainedLayoutReference,
    private val margin16: Dp,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        // Linking both sides with equal margins centers the element when it is narrower than the
        // space between them.
        constrainAs.start.linkTo(constrainAs.parent.start, margin24)
        constrainAs.end.linkTo(constrainAs.parent.end, margin24)
        constrainAs.top.linkTo(imgID.bottom, margin16)
    }
}
