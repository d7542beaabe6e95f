/*
 * Places a row right of imgID, stretched to the parent's end and stacked just above the
 * viewCountID element.
 */
package com.esri.earth.portal.content

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class ConstrainViewCountRow(
    private val imgID: ConstrainedLayoutReference,
    private val startMargin: Dp,
    private val viewCountID: ConstrainedLayoutReference,
    private val margin6: Dp,
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(imgID.end, startMargin)
        constrainScope.end.linkTo(constrainScope.parent.end, startMargin)
        // The row's own height sets where its top lands, since only its bottom is tied, margin6
        // above viewCountID's top.
        constrainScope.bottom.linkTo(viewCountID.top, margin6)
        constrainScope.width = Dimension.fillToConstraints
    }
}
