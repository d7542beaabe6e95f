/*
 * Constraint lambda that places its target horizontally between imgRef's end plus margin and the
 * parent's end.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class HistoryItemContainerTextConstraint(
    val imgRef: ConstrainedLayoutReference,
    val margin: Dp
) : (ConstrainScope) -> Unit {

    override fun invoke(ref: ConstrainScope) {
        ref.start.linkTo(imgRef.end, margin)
        // With wrap-content width and both sides linked, the target is centered between those two
        // anchors.
        ref.end.linkTo(ref.parent.end)
    }

}
