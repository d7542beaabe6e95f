/*
 * Centres a view horizontally in the parent and places it below the imgID reference.
 */
package com.esri.earth.tour.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class MeunTourActionImageConstraint(
    private val imgID: ConstrainedLayoutReference,
    private val margin4: Dp
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrain: ConstrainScope) {
        constrain.start.linkTo(constrain.parent.start)
        constrain.end.linkTo(constrain.parent.end)
        // margin4 sets the gap between imgID's bottom edge and this view's top.
        constrain.top.linkTo(imgID.bottom,margin = margin4)
    }
}
