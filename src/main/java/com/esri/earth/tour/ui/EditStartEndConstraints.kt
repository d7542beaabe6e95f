/*
 * A constraint block that places an element just above editId and stretches its horizontal links
 * across the parent, with margin16 on every link.
 */
package com.esri.earth.tour.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Set up EditStartEnd's  constraint
 */
class EditStartEndConstraints(private val editId : ConstrainedLayoutReference,private val margin16:Dp):Function1<ConstrainScope,Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            bottom.linkTo(editId.top, margin = margin16)
            start.linkTo(parent.start, margin = margin16)
            // With both start and end linked to the parent, ConstraintLayout centres the element
            // horizontally between the two margins.
            end.linkTo(parent.end, margin = margin16)
        }
    }
}
