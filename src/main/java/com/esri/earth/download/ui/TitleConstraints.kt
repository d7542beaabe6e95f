/*
 * Places a composable after the thumbnail's end and margin15 below titleID's bottom. Its width and
 * end are left unconstrained, so it keeps its own measured width.
 */
package com.esri.earth.download.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class TitleConstraints(
    private val thumbnailID: ConstrainedLayoutReference,
    private val titleID: ConstrainedLayoutReference,
    private val margin15: Dp
    ) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(thumbnailID.end)
        constrainAs.top.linkTo(titleID.bottom, margin15)
    }
}
