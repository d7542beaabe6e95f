/*
 * Builds ConstraintLayout rules for the popup title, fixing it to the parent's top-start corner
 * and stopping its width before the close reference.
 */
package com.esri.earth.geosearch

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ResultPopupTitleConstraints(private val margin12: Dp, private val margin22: Dp
                                           , private val closeID: ConstrainedLayoutReference
                                           , private val divideMargin: Dp)
    : (ConstrainScope) -> Unit {
    //
    // Position the title relative to the margins and the close button.
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // The width runs from margin12 after the parent start to divideMargin before the close
            // reference. A long title is limited to this span and does not extend under the close
            // element.
            width = Dimension.fillToConstraints
            start.linkTo(parent.start, margin = margin12)
            top.linkTo(parent.top, margin = margin22)
            end.linkTo(closeID.start, margin = divideMargin)
        }
    }
    //
}
