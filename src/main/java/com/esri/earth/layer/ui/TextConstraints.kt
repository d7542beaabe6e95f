/*
 * Places a reference between an icon and a toggle, with the same dp margin on each side, centred
 * vertically in the parent.
 */
package com.esri.earth.layer.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class TextConstraints(
    private val iconID: ConstrainedLayoutReference,
    private val margin8: Float,
    private val toggleID: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        // fillToConstraints sizes the width to the space between the two links. For example, a 200
        // dp gap with margin8 = 8 leaves 184 dp.
        p1.width = Dimension.fillToConstraints
        p1.start.linkTo(iconID.end, margin = margin8.dp)
        p1.top.linkTo(p1.parent.top)
        p1.end.linkTo(toggleID.start, margin = margin8.dp)
        p1.bottom.linkTo(p1.parent.bottom)
    }
}
