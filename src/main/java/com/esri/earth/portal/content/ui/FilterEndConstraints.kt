/*
 * Centres a composable vertically in its parent and places its end edge before the start edge of a
 * sibling reference, leaving a gap of margin16.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class FilterEndConstraints(
    private val filterId: ConstrainedLayoutReference,
    private val margin16: Dp,
): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        // Chaining to filterId.start keeps this item left of the filter in left-to-right layouts.
        constrainAs.end.linkTo(filterId.start, margin16)
    }
}
