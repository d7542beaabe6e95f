/*
 * Constraint block that places a text element after a reference element, centers it vertically and
 * lets it extend to its parent's end.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class EnterpriseEntranceTextConstraints(private val imgID: ConstrainedLayoutReference, private val margin: Dp) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(imgID.end, margin = margin)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            end.linkTo(parent.end, margin = margin)
            // fillToConstraints sets the width to the space between the two horizontal anchors
            // minus both margins. The width then follows the available gap rather than the
            // content.
            width = Dimension.fillToConstraints
        }
    }
}
