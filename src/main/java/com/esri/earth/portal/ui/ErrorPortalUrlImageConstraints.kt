/*
 * Centers an item vertically between the parent's top and bottom, margin8 dp from each. It starts
 * margin8 dp after imgID's end and ends margin16 dp before the parent's end.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ErrorPortalUrlImageConstraints(
    private val margin8: Float,
    private val imgID: ConstrainedLayoutReference,
    private val margin16: Float
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top, margin8.dp)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom, margin8.dp)
        constrainAs.start.linkTo(imgID.end, margin8.dp)
        constrainAs.end.linkTo(constrainAs.parent.end, margin16.dp)
        // The width is bounded by that horizontal span rather than by the content.
        constrainAs.width = Dimension.fillToConstraints
    }

}
