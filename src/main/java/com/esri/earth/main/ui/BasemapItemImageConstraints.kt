/*
 * Constraint lambda that places an element below a referenced item and keeps it within that item's
 * horizontal bounds, with the same margin below it and on each side.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class BasemapItemImageConstraints(
    private val imageContentID: ConstrainedLayoutReference,
    private val margin4: Float
) :
    Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            top.linkTo(imageContentID.bottom, margin = margin4.dp)
            start.linkTo(imageContentID.start, margin = margin4.dp)
            end.linkTo(imageContentID.end, margin = margin4.dp)
            // fillToConstraints sizes the width to the space between the two horizontal links, so
            // a 100 dp reference with a margin of 4 gives a 92 dp wide element.
            width = Dimension.fillToConstraints
        }
    }
}
