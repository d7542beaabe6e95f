/*
 * Constraint lambda for the empty-state label: it is inset by margin24 from both sides of the
 * parent and placed margin16 below the bottom of imgId. Its width is not set, so the label keeps
 * its default size between the two side links.
 */
package com.esri.earth.layer.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class EmptyTextConstraint(
    private val margin24: Dp,
    private val imgId: ConstrainedLayoutReference,
    private val margin16: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.apply {
            start.linkTo(parent.start, margin = this@EmptyTextConstraint.margin24)
            end.linkTo(parent.end, margin = this@EmptyTextConstraint.margin24)
            top.linkTo(imgId.bottom, margin = this@EmptyTextConstraint.margin16)
        }
    }
}
