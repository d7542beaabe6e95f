/*
 * Constraint lambda that anchors an item in the parent's top-end corner, margin8 down from the top
 * and margin16 in from the end.
 */
package com.esri.earth.bookmark

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class BookmarkTopEndConstraint(
    private val margin8: Dp,
    private val margin16: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(item: ConstrainScope) {
        item.top.linkTo(
            anchor = item.parent.top,
            margin = margin8,
        )
        item.end.linkTo(
            anchor = item.parent.end,
            margin = margin16,
        )
    }
}
