package com.esri.earth.tour.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/** Places an element at the top of the parent, ending just before the save button. */
internal class SaveButtonConstraints(
    private val margin80: Dp,
    private val saveID: ConstrainedLayoutReference,
    private val margin4: Dp,
    private val margin18: Dp,
) : (
    ConstrainScope
) -> Unit{
    /**
     * Start and top follow the parent while the end follows saveID, so the element stays clear of
     * the save button by margin4.
     */
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            start.linkTo(parent.start, margin = margin80)
            end.linkTo(anchor = saveID.start, margin = margin4)
            top.linkTo(parent.top, margin = margin18)
        }
    }
}
