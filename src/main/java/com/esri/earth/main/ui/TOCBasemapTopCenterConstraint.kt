/*
 * Centers a ConstraintLayout child horizontally by linking both its start and end to the parent,
 * and places it margin32 dp below the parent's top.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal class TOCBasemapTopCenterConstraint(
    private val margin32: Float
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.top.linkTo(constrainAs.parent.top, margin = margin32.dp)
    }
}
