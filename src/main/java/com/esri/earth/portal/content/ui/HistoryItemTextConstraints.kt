/*
 * Constraints for the URL text: its start sits margin8 dp after imgId's end and its end margin8 dp
 * before clearId's start. Top and bottom links centre it vertically. With fillToConstraints, its
 * width spans exactly the gap between those two anchors.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class HistoryItemTextConstraints(
    private val imgId: ConstrainedLayoutReference,
    private val margin8: Float,
    private val clearId: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope): Unit = with(scope) {
        start.linkTo(
            anchor = imgId.end,
            margin = margin8.dp,
        )
        end.linkTo(
            anchor = clearId.start,
            margin = margin8.dp,
        )
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        width = Dimension.fillToConstraints
    }
}
