/*
 * Constrains a composable to the parent's start edge and below the referenced title, offset by the
 * given margin, as a reusable constrainAs block.
 */
package com.esri.earth.portal.content.entity

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowTitleConstraint(
    private val titleId: ConstrainedLayoutReference,
    private val margin16: Dp
) : (ConstrainScope) -> Unit {

    override fun invoke(it: ConstrainScope) {
        it.start.linkTo(it.parent.start)
        it.top.linkTo(titleId.bottom, margin16)
    }
}
