/*
 * Constraint lambda for a middle element in a row that spans the space between imgRef and clearRef
 * and is centered vertically in the parent.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class HistoryItemContainerClearConstraint(
    val imgRef: ConstrainedLayoutReference,
    val margin: Dp,
    val clearRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(ref: ConstrainScope) {
        ref.start.linkTo(imgRef.end, margin)
        ref.end.linkTo(clearRef.start, margin)
        ref.top.linkTo(ref.parent.top)
        ref.bottom.linkTo(ref.parent.bottom)
        // With fillToConstraints, the width equals the gap between imgRef's end and clearRef's
        // start, minus the two margins.
        ref.width = Dimension.fillToConstraints
    }

}
