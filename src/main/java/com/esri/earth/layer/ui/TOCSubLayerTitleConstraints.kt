/*
 * Constrains the element to the parent's top and start and ends it at the start of the title
 * reference, so it sits just before that reference.
 */
package com.esri.earth.layer.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TOCSubLayerTitleConstraints(private val titleID: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            end.linkTo(titleID.start)
        }
    }
}
