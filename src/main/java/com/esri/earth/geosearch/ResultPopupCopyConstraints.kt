/*
 * Builds ConstraintLayout rules that pin an element under the location reference at the parent's
 * end edge.
 */
package com.esri.earth.geosearch

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ResultPopupCopyConstraints(private val locationID: ConstrainedLayoutReference
                                          , private val margin12: Dp
                                          , private val margin22: Dp)
    : (ConstrainScope) -> Unit {
    //
    // Place the item below the location text, aligned with the right-hand margin.
    override fun invoke(scope: ConstrainScope) {
        // Only top and end are linked, so the element keeps its own wrapped size. The location
        // element links horizontally to this one while this one links vertically to it, so the two
        // links run on different axes.
        with(scope) {
            top.linkTo(locationID.bottom, margin = margin12)
            end.linkTo(parent.end, margin = margin22)
        }
    }
    //
}
