/*
 * A shared, stateless constraint that centres a view horizontally in the parent and aligns its top
 * with the parent's top.
 */
package com.esri.earth.tour.ui

import androidx.constraintlayout.compose.ConstrainScope

object MeunTourActionFillConstraint : Function1<ConstrainScope, Unit> {
    override fun invoke(constrain: ConstrainScope) {
        constrain.start.linkTo(constrain.parent.start)
        constrain.end.linkTo(constrain.parent.end)
        constrain.top.linkTo(constrain.parent.top)
    }
}
