/*
 * Constrains the image to span the parent horizontally and to fill the space from the parent's top
 * down to the title. It ends bottomMargin above the title's top edge.
 */
package com.esri.earth.identify.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ImageConstraints(private val titleId: ConstrainedLayoutReference,
                       private val bottomMargin: Dp) : (ConstrainScope) -> Unit {
    override fun invoke(constrainedScope: ConstrainScope) {
        with (constrainedScope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(titleId.top, margin = bottomMargin)
            top.linkTo(parent.top)
        }
    }
}
