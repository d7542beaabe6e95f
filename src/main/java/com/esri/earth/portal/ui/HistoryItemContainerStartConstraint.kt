/*
 * Constraint lambda that pins its target to the parent's start, inset by margin, and centers it
 * vertically by linking both top and bottom.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class HistoryItemContainerStartConstraint(
    val margin: Dp
) : (ConstrainScope) -> Unit {

    override fun invoke(ref: ConstrainScope) {
        ref.start.linkTo(ref.parent.start, margin)
        ref.top.linkTo(ref.parent.top)
        ref.bottom.linkTo(ref.parent.bottom)
    }

}
