/*
 * Stretches a composable across the parent's full width and pins it to the top; fillToConstraints
 * makes the width follow the start and end links.
 */
package com.esri.earth.portal.content.entity

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object FillWidthConstraint : (ConstrainScope) -> Unit {

    override fun invoke(it: ConstrainScope) {
        with(it) {
            width = Dimension.fillToConstraints
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            end.linkTo(parent.end)
        }
    }
}
