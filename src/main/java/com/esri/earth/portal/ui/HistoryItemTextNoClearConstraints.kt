/*
 * Variant for rows with no clear control: the text starts margin8 dp after the image, and its end
 * is linked to the parent's end.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class HistoryItemTextNoClearConstraints(
    private val imgID: ConstrainedLayoutReference,
    private val margin8: Float
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(
            imgID.end,
            margin = margin8.dp
        )
        // Width is not set to fillToConstraints here, unlike the variant that has a clear control.
        constrainAs.end.linkTo(anchor = constrainAs.parent.end)
    }
}
