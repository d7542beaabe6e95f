/*
 * Constraint lambda that anchors an item in the parent's bottom-end corner, margin8 in from the
 * end and margin30 up from the bottom.
 */
package com.esri.earth.bookmark

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class BookmarkEndBottomConstraint(
    private val margin8: Dp,
    private val margin30: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(item: ConstrainScope) {
        item.end.linkTo(
            anchor = item.parent.end,
            margin = margin8,
        )
        item.bottom.linkTo(
            anchor = item.parent.bottom,
            margin = margin30,
        )
    }
}
