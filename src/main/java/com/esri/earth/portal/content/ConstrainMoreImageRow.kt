/*
 * Places a row right of imgID, with its bottom margin4 above imgID's bottom, and stretches it up
 * to the moreImgID element.
 */
package com.esri.earth.portal.content

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class ConstrainMoreImageRow(
    private val imgID: ConstrainedLayoutReference,
    private val startMargin: Dp,
    private val margin4: Dp,
    private val moreImgID: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(imgID.end, startMargin)
        constrainScope.bottom.linkTo(imgID.bottom, margin4)
        // Ending at moreImgID instead of the parent keeps the two from overlapping, so a wider
        // moreImgID narrows this row.
        constrainScope.end.linkTo(moreImgID.start, margin4)
        constrainScope.width = Dimension.fillToConstraints
    }
}
