/*
 * Anchors an element near the parent's top-start corner, margin16 from the start and margin8 from
 * the top; end and bottom stay unlinked.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class PortalUrlStartConstraint(
    private val margin16: Dp,
    private val margin8: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.start.linkTo(constrain.parent.start, margin = margin16)
        constrain.top.linkTo(constrain.parent.top, margin = margin8)
    }
}
