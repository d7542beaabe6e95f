/*
 * Pins an element to the parent's bottom, stretched across its full width; as an object it holds
 * no state.
 */
package com.esri.earth.layer.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * 调整TOCLayerEditingContainer
 */
object TOCLayerEditingContainerFillWidthConstraints :
    Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            // Width fills only because both horizontal edges are linked below.
            width = Dimension.fillToConstraints
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
