/*
 * Anchors an element's bottom margin4 above imgID's bottom and its end margin12 from the parent's
 * end, leaving its width to its own content.
 */
package com.esri.earth.portal.content

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class ConstrainMoreImageEnd(
    private val imgID: ConstrainedLayoutReference,
    private val margin4: Dp,
    private val margin12: Dp,
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.bottom.linkTo(imgID.bottom, margin4)
        constrainScope.end.linkTo(constrainScope.parent.end, margin12)
    }
}
