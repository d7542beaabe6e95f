/*
 * Centres an element horizontally by linking its start and end to the parent's start and end, and
 * puts its top margin8 below titleRef's bottom.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class PortalUrlTitleConstraint(
    private val titleRef: ConstrainedLayoutReference,
    private val margin8: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.start.linkTo(constrain.parent.start)
        constrain.end.linkTo(constrain.parent.end)
        constrain.top.linkTo(titleRef.bottom, margin = margin8)
    }
}
