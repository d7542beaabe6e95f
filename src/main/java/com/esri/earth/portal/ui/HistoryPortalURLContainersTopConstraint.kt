/*
 * Constraint lambda that pins its target to the parent's top-start corner, with margin applied
 * only on the start side.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class HistoryPortalURLContainersTopConstraint(
    val margin: Dp
) : (ConstrainScope) -> Unit {

    override fun invoke(ref: ConstrainScope) {
        ref.top.linkTo(ref.parent.top)
        ref.start.linkTo(ref.parent.start, margin)
    }

}
