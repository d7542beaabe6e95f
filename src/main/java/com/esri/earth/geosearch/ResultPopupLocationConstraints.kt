/*
 * Builds ConstraintLayout rules for the popup's location text, placing it vertically after the
 * title reference and horizontally up to the copy reference.
 */
package com.esri.earth.geosearch

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ResultPopupLocationConstraints(private val locationMargin: Dp
                                              , private val titleID: ConstrainedLayoutReference
                                              , private val margin16: Dp, private val copyID: ConstrainedLayoutReference)
    : (ConstrainScope) -> Unit {
    //
    // Align the location text below the result title and before the copy button.
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // The width is the span from the parent start plus locationMargin to the copy
            // reference's start minus margin16. Widening the copy element therefore narrows the
            // text.
            width = Dimension.fillToConstraints
            start.linkTo(parent.start, margin = locationMargin)
            // Because the top follows the title's bottom, a title that grows taller pushes the
            // location text, and everything linked under it, down.
            top.linkTo(titleID.bottom, margin = margin16)
            end.linkTo(copyID.start, margin = margin16)
        }
    }
    //
}
