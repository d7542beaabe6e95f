/*
 * Places an element margin16 dp below titleID, links it across the parent's width, and stretches
 * it down to the parent's bottom.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class HistoryPortalUrlTitleConstraints(
    private val titleID: ConstrainedLayoutReference,
    private val margin16: Float
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) {
        // The top links to titleID's bottom rather than the parent's top, so this element begins
        // under the title element.
        constrainAs.top.linkTo(anchor = titleID.bottom, margin = margin16.dp)
        // Start and end both link to the parent and no width is set, so the element is centred
        // horizontally.
        constrainAs.start.linkTo(anchor = constrainAs.parent.start)
        constrainAs.end.linkTo(anchor = constrainAs.parent.end)
        constrainAs.bottom.linkTo(anchor = constrainAs.parent.bottom)
        // Height takes the space between the anchors, not the parent's size.
        constrainAs.height = Dimension.fillToConstraints
    }
}
