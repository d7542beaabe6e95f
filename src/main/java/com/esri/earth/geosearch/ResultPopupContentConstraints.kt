/*
 * Builds ConstraintLayout rules for the popup content block, tying its top to the location
 * reference and its horizontal span to the parent start and the favourite reference.
 */
package com.esri.earth.geosearch

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ResultPopupContentConstraints(private val margin22: Dp
                                             , private val locationID: ConstrainedLayoutReference
                                             , private val margin12: Dp
                                             , private val favorID: ConstrainedLayoutReference
                                             , private val margin16: Dp)
    : (ConstrainScope) -> Unit {
    //
    // Place the content below the location text, between the left-hand margin and the favourite button.
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // The width is the gap between the start and end anchors minus their margins. For
            // example, with the favourite reference starting at 300dp, a 22dp start margin and a
            // 16dp end margin give 262dp.
            width = Dimension.fillToConstraints
            start.linkTo(parent.start, margin = margin22)
            top.linkTo(locationID.bottom, margin = margin12)
            end.linkTo(favorID.start, margin = margin16)
        }
    }
    //
}
