/*
 * Places a label after the referenced element's end plus the given margin, runs its end to the
 * parent's end, and centers it vertically within the parent.
 */
package com.esri.earth.tracks

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class AccuracyUnitsTypeTextConstraint(
    private val text: ConstrainedLayoutReference,
    private val endMargin: Dp
) : Function1<ConstrainScope, Unit> {
    override fun invoke(p1: ConstrainScope) {
        p1.start.linkTo(text.end, margin = endMargin)
        p1.end.linkTo(p1.parent.end)
        p1.top.linkTo(p1.parent.top)
        p1.bottom.linkTo(p1.parent.bottom)
    }

}
