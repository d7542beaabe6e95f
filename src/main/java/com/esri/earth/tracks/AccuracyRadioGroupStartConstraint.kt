/*
 * Places a radio button at the parent's start with the given margin and centers it vertically by
 * linking both top and bottom to the parent.
 */
package com.esri.earth.tracks

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class AccuracyRadioGroupStartConstraint(private val startMargin: Dp) :

    Function1<ConstrainScope, Unit> {

    override fun invoke(p1: ConstrainScope) {

        p1.start.linkTo(

            p1.parent.start,

            margin = startMargin

        )

        p1.top.linkTo(p1.parent.top)

        p1.bottom.linkTo(p1.parent.bottom)

    }

}
