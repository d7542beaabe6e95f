/*
 * Builds constraints that centre an element vertically and stretch it from the back icon's end to
 * the parent's end, stopping margin8 short of that end.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal fun SearchIconBackConstraints(iconBackId: ConstrainedLayoutReference, margin8: Dp): ConstrainScope.() -> Unit {
    return {
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        start.linkTo(iconBackId.end)
        end.linkTo(parent.end, margin = margin8)
        width = Dimension.fillToConstraints
    }
}
