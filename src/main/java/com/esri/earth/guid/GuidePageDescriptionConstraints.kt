/*
 * Constrains an element to span the parent's width, inset by margin24 on each side, with its top
 * margin14 below the title reference's bottom.
 */
package com.esri.earth.guid

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class GuidePageDescriptionConstraints(
    private val margin24: Dp,
    private val titleReference: ConstrainedLayoutReference,
    private val margin14: Dp
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainTo: ConstrainScope): Unit {
        constrainTo.start.linkTo(constrainTo.parent.start, margin24)
        constrainTo.end.linkTo(constrainTo.parent.end, margin24)
        constrainTo.top.linkTo(titleReference.bottom, margin14)
        // fillToConstraints stretches the width between the inset edges, and wrapContent lets long
        // text grow downward.
        constrainTo.width = Dimension.fillToConstraints
        constrainTo.height = Dimension.wrapContent
    }
}
