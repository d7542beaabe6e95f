package com.esri.earth.measure

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * [ConstrainAddPointIcon] - Constrains an icon to the parent's end side and above the
 * add point element.
 *
 * @param addPointIcon The margin applied horizontally from the parent's end.
 * @param addPointIconMiddle The add point element whose top the icon's bottom is linked to.
 * @param bottomMenuA The margin applied vertically from the top of [addPointIconMiddle].
 */
class ConstrainAddPointIcon(
    private val addPointIcon: Dp,
    private val addPointIconMiddle: ConstrainedLayoutReference,
    private val bottomMenuA: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        // addPointIcon is a Dp margin, not an element. A positive value pulls the icon inward from
        // the parent's end.
        end.linkTo(parent.end, margin = addPointIcon)
        // bottomMenuA is a Dp gap here. For example, 8.dp leaves 8dp between this bottom and the
        // anchor's top.
        bottom.linkTo(addPointIconMiddle.top, margin = bottomMenuA)
    }
}
