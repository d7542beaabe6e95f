/*
 * Positions an element just ahead of desID, with its end margin8 dp before desID's start. Its top
 * and bottom links to the parent centre it vertically. No start link is set, so its horizontal
 * place depends only on desID.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class HistoryPortalUrlDescriptionConstraints(
    private val desID: ConstrainedLayoutReference,
    private val margin8: Float
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(
            anchor = constrainAs.parent.top,
        )
        constrainAs.bottom.linkTo(
            anchor = constrainAs.parent.bottom
        )
        constrainAs.end.linkTo(
            anchor = desID.start,
            margin = margin8.dp
        )
    }
}
