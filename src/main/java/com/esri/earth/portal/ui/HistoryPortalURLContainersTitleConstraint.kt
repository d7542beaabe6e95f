/*
 * Constraint lambda that fills the parent's width and the space from titleRef's bottom, plus
 * margin, down to the parent's bottom.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class HistoryPortalURLContainersTitleConstraint(
    val titleRef: ConstrainedLayoutReference,
    val margin: Dp
) : (ConstrainScope) -> Unit {

    override fun invoke(ref: ConstrainScope) {
        ref.top.linkTo(titleRef.bottom, margin)
        ref.start.linkTo(ref.parent.start)
        ref.end.linkTo(ref.parent.end)
        ref.bottom.linkTo(ref.parent.bottom)
        // With fillToConstraints, the height equals that vertical span, so the target shrinks when
        // the parent is short.
        ref.height = Dimension.fillToConstraints
    }

}
