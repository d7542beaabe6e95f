/*
 * Applies the same constraints as the image variant: centered horizontally in the parent, with the
 * bottom edge margin104 above the parent's bottom.
 */
package com.esri.earth.guid

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class GuidePageStaticImageConstraints(private val margin104: Dp) : (ConstrainScope) -> Unit {

    override fun invoke(constrainTo: ConstrainScope): Unit {
        constrainTo.bottom.linkTo(constrainTo.parent.bottom, margin104)
        constrainTo.start.linkTo(constrainTo.parent.start)
        constrainTo.end.linkTo(constrainTo.parent.end)
    }
}
