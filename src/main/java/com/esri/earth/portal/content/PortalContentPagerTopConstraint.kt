/*
 * Constraint block that pins an element to its parent's top-end corner with margin16 on both
 * sides. It reads the stage from the Ref each time the block runs.
 */
package com.esri.earth.portal.content

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility
import kotlin.jvm.internal.Ref

class PortalContentPagerTopConstraint(
    private val margin16: Dp,
    private val scrollerStage: Ref.ObjectRef<MutableState<ScrollerStage>>
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            top.linkTo(parent.top, margin = margin16)
            end.linkTo(parent.end, margin = margin16)
            // Gone only when the stage is CLOSE, and Visible for every other stage.
            visibility = when (scrollerStage.element.value) {
                ScrollerStage.CLOSE -> Visibility.Gone
                else -> Visibility.Visible
            }
        }
    }
}
