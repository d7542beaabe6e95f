/*
 * Centres a child horizontally in the parent and rests its bottom margin8 above the referenced
 * lazy row. It has no top link, so its vertical position comes only from that row.
 */
package com.esri.earth.identify.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class LazyRowConstraints(private val lazyRowID: ConstrainedLayoutReference,
                         private val margin8: Dp) : (ConstrainScope) -> Unit {
    override fun invoke(constrainedScope: ConstrainScope) {
        with(constrainedScope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(lazyRowID.top, margin = margin8)
        }
    }
}
