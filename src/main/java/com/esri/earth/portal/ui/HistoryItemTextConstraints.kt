/*
 * Constrains a history row's text between the image and the clear control, with a margin8 dp gap
 * on each side. It is centred vertically by linking its top and bottom to the parent.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class HistoryItemTextConstraints(
    private val imgID: ConstrainedLayoutReference,
    private val margin8: Float,
    private val clearID: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(
            imgID.end,
            margin = margin8.dp
        )
        constrainAs.end.linkTo(
            clearID.start,
            margin = margin8.dp
        )
        constrainAs.top.linkTo(anchor = constrainAs.parent.top)
        constrainAs.bottom.linkTo(
            anchor = constrainAs.parent.bottom
        )
        // Because start and end are both linked, fillToConstraints sizes the width to the gap
        // between image and clear control rather than to the text's own length.
        constrainAs.width = Dimension.fillToConstraints
    }
}
