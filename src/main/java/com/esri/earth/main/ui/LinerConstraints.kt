/*
 * Constraint block that stretches an element across the space between linerID and the parent's
 * end, centred vertically in the parent.
 */
package com.esri.earth.main.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.Dp

class LinerConstraints(
    private val linerID: ConstrainedLayoutReference,
    private val margin8: Dp,
): (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        // With fillToConstraints, the width comes from the two horizontal links below: parent
        // width 300dp, liner ending at 40dp and margin 8dp give 300 - 8 - 48 = 244dp.
        constrainScope.width = Dimension.fillToConstraints
        constrainScope.start.linkTo(anchor = linerID.end, margin = margin8)
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.end.linkTo(anchor = constrainScope.parent.end, margin = margin8)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
    }
}
