package com.esri.earth.measure

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * [ConstrainRevokeIcon] - Constrains an icon to be anchored at the parent's end and
 * above the revoke icon.
 *
 * @param revokeIcon The margin from the parent's end edge.
 * @param revokeIconMiddle The revoke icon whose top the icon's bottom is linked to.
 * @param bottomMenuA The vertical margin distance from the top of [revokeIconMiddle].
 */
class ConstrainRevokeIcon(
    private val revokeIcon: Dp,
    private val revokeIconMiddle: ConstrainedLayoutReference,
    private val bottomMenuA: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope){
        // revokeIcon is a Dp margin measured inward from the parent's end edge.
        end.linkTo(parent.end, margin = revokeIcon)
        // The margin is the gap above the anchor. For example, bottomMenuA = 8.dp leaves 8dp of
        // space.
        bottom.linkTo(revokeIconMiddle.top, margin = bottomMenuA)
    }
}
