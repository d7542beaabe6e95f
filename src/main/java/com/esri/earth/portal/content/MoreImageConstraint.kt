/*
 * Places a composable right of the referenced image and left of moreImgID, with its bottom margin4
 * above the image's bottom; the float margins are turned into dp here.
 */
package com.esri.earth.portal.content

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class MoreImageConstraint(
    private val imgID: ConstrainedLayoutReference,
    private val startMargin: Float,
    private val margin4: Float,
    private val moreImgID: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(imgID.end, margin = startMargin.dp)
            bottom.linkTo(imgID.bottom, margin = margin4.dp)
            end.linkTo(moreImgID.start, margin = margin4.dp)
            // Width fills the gap left after both margins, e.g. a 300dp span between image end and
            // moreImgID start with margins 12 and 4 leaves 284dp.
            width = Dimension.fillToConstraints
        }
    }
}
