/*
 * A constraint block that places an item between linerId's end and the parent's end, with margin8
 * on each side, centred vertically.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class LinkToLinerEnd(
    private val linerId: ConstrainedLayoutReference,
    private val margin8: Dp,
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            // Makes the width fill the gap between the start and end anchors instead of wrapping
            // the content.
            width = Dimension.fillToConstraints

            start.linkTo(linerId.end, margin8)
            top.linkTo(parent.top)
            end.linkTo(parent.end, margin8)
            bottom.linkTo(parent.bottom)
        }
    }
}
