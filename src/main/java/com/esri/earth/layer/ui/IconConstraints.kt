/*
 * Pins a reference to the parent's start edge, offset by the given margin in dp, and centres it
 * vertically within the parent.
 */
package com.esri.earth.layer.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

class IconConstraints(private val iconLeftMargin: Float) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.start.linkTo(p1.parent.start, margin = iconLeftMargin.dp)
        p1.top.linkTo(p1.parent.top)
        p1.bottom.linkTo(p1.parent.bottom)
    }
}
