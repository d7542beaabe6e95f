/*
 * Pins a ConstraintLayout child to the parent's top-start corner, offset margin16 dp from the
 * start edge and margin32 dp from the top.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal class TOCBasemapStartTopConstraint(
    private val margin16: Float,
    private val margin32: Float
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start, margin = margin16.dp)
        constrainAs.top.linkTo(constrainAs.parent.top, margin = margin32.dp)
    }

}
