package com.esri.earth.portal.content

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility
import kotlin.jvm.internal.Ref

/**
 * Pins the close button to the top end of the parent; hidden while the scroller is closed.
 */
internal class PortalContentPagerCloseConstraint(
    private val margin16: Dp,
    private val scrollerStage: Ref.ObjectRef<MutableState<ScrollerStage>>
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            // Both margins are margin16, so the button sits the same distance from the top and end
            // edges.
            top.linkTo(parent.top, margin = margin16)
            end.linkTo(parent.end, margin = margin16)
            // Gone while the stage is CLOSE; the stage is read each time the constraints are
            // applied.
            visibility = if (scrollerStage.element.value == ScrollerStage.CLOSE) Visibility.Gone else Visibility.Visible
        }
    }
}
