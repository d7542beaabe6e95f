package com.esri.earth.portal.content.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal fun ClearIconConstraints(margin16: Dp): ConstrainScope.() -> Unit {
    return {
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        // The right edge is pinned to the parent end, margin16 inside, and the item is centred
        // vertically.
        absoluteRight.linkTo(parent.end, margin = margin16)
    }
}
