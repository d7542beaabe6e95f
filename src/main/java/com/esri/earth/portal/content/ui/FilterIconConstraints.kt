/*
 * Centres an element vertically in its parent and places its end margin16 before the start of the
 * filter reference, so it sits beside that element.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class FilterIconConstraints(
    private val filterId: ConstrainedLayoutReference,
    private val margin16: Dp
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            end.linkTo(filterId.start, margin = margin16)
        }
    }
}
