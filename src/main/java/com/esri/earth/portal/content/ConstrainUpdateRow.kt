/*
 * Places a row right of imgID that spans to the parent's end and is stacked above the updateID
 * element.
 */
package com.esri.earth.portal.content

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class ConstrainUpdateRow(
    private val imgID: ConstrainedLayoutReference,
    private val startMargin: Dp,
    private val updateID: ConstrainedLayoutReference,
    private val margin6: Dp,
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(imgID.end, startMargin)
        // Only the bottom is anchored vertically, so the row grows upward from here; with margin6
        // at 6.dp its bottom sits 6 dp above updateID's top.
        constrainScope.bottom.linkTo(updateID.top, margin6)
        constrainScope.end.linkTo(constrainScope.parent.end, startMargin)
        constrainScope.width = Dimension.fillToConstraints
    }
}
