/*
 * Constraint block that centres an element horizontally in its parent and places it margin156
 * below the parent's top.
 */
package com.esri.earth.download.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.Dp

internal class DownloadedTabConstraint(
        private val margin156: Dp
    ): (ConstrainScope) -> Unit {
    override fun invoke(crs: ConstrainScope) {
        crs.start.linkTo(crs.parent.start)
        crs.end.linkTo(crs.parent.end)
        crs.top.linkTo(crs.parent.top, margin = margin156)
    }
}
