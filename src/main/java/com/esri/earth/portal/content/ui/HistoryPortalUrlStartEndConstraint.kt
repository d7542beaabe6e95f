/*
 * Pins an element to the parent's top-start corner, margin16 from the start and margin8 from the
 * top.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class HistoryPortalUrlStartEndConstraint(
    val margin16: Dp,
    val margin8: Dp
): (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        it.start.linkTo(it.parent.start, margin16)
        it.top.linkTo(it.parent.top, margin8)
    }
}
