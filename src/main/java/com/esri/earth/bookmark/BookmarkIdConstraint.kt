/*
 * Constraint lambda that places an item margin16 in from the parent's end, with its bottom
 * margin16 above the top of the item referenced by bookmarkID, so it sits stacked above that item.
 */
package com.esri.earth.bookmark

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BookmarkIdConstraint(
    private val margin16: Dp,
    private val bookmarkID: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(item: ConstrainScope) {
        item.end.linkTo(
            anchor = item.parent.end,
            margin = margin16,
        )
        item.bottom.linkTo(
            anchor = bookmarkID.top,
            margin = margin16,
        )
    }
}
