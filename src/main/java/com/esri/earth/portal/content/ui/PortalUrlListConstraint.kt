/*
 * Puts an element's top margin8 below listRef's bottom and its end on the parent's end; start is
 * left unlinked, so it sits at the end.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class PortalUrlListConstraint(
    private val listRef: ConstrainedLayoutReference,
    private val margin8: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.end.linkTo(constrain.parent.end)
        constrain.top.linkTo(listRef.bottom, margin = margin8)
    }
}
