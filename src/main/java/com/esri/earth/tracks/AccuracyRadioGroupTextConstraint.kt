/*
 * Places a row's label: its start sits at the referenced element's end plus the margin, its end at
 * the parent's end, and it is centered vertically between the parent's top and bottom.
 */
package com.esri.earth.tracks

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class AccuracyRadioGroupTextConstraint(

    private val text: ConstrainedLayoutReference,

    private val endMargin: Dp

) : Function1<ConstrainScope, Unit> {

    override fun invoke(p1: ConstrainScope) {

        p1.start.linkTo(

            text.end,

            margin = endMargin

        )

        p1.end.linkTo(p1.parent.end)

        p1.top.linkTo(p1.parent.top)

        p1.bottom.linkTo(p1.parent.bottom)

    }

}
