/*
 * Builds ConstraintLayout rules that size an element to the favourite reference's width and set
 * its vertical position from the location reference.
 */
package com.esri.earth.geosearch

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ResultPopupFavourConstraints(private val favorID: ConstrainedLayoutReference
                                            , private val locationID: ConstrainedLayoutReference
                                            , private val margin3: Dp)
    : (ConstrainScope) -> Unit {
    //
    // Align horizontally with the favourite button and place the bottom relative to the location text.
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // Both horizontal anchors are the favourite reference's edges, so the filled width
            // always equals that reference's width.
            width = Dimension.fillToConstraints
            //
            start.linkTo(favorID.start)
            end.linkTo(favorID.end)
            // A positive margin on a bottom link lifts the element, so its bottom sits margin3
            // above the location's bottom.
            bottom.linkTo(locationID.bottom, margin = margin3)
            //
        }
    }
    //
}
