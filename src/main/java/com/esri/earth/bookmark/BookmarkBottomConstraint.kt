/*
 * Constraint lambda that links an item to both sides of its parent, which centers it horizontally
 * without stretching it, and rests it margin24 above the parent's bottom.
 */
package com.esri.earth.bookmark

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class BookmarkBottomConstraint(
    private val margin24: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(item: ConstrainScope) {
        item.start.linkTo(
            anchor = item.parent.start,
        )
        item.end.linkTo(
            anchor = item.parent.end,
        )
        item.bottom.linkTo(
            anchor = item.parent.bottom,
            margin = margin24,
        )
    }
}
