/*
 * Constraint block that sizes an element to its content and places it margin16 in from the
 * parent's end, directly above the entireDataID element.
 */
package com.esri.earth.tracks.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TrackDisplayEntireDataEnd(
    private val margin16: Dp,
    private val entireDataID: ConstrainedLayoutReference,
    private val margin6: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.width = Dimension.wrapContent
        constrainAs.height = Dimension.wrapContent
        constrainAs.end.linkTo(anchor = constrainAs.parent.end, margin = margin16)
        // Since the bottom is anchored to another element's top rather than to the parent, this
        // element moves whenever entireDataID's top moves, keeping a gap of margin6.
        constrainAs.bottom.linkTo(anchor = entireDataID.top, margin = margin6)
    }
}
