/*
 * Anchors a ConstraintLayout child flush to the parent's bottom edge, inset margin16 dp from the
 * start edge.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal class TOCBasemapBottomStartConstraint(
    private val margin16: Float
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.start.linkTo(constrainAs.parent.start, margin = margin16.dp)
    }
}
