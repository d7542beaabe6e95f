/*
 * Stateless constraint that docks an item to the parent's bottom and spans it across the parent's
 * full width.
 */
package com.esri.earth.bookmark

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object BookmarkFillConstraint : (ConstrainScope) -> Unit {
    override fun invoke(item: ConstrainScope) {
        // The width is taken from the start and end links below.
        item.width = Dimension.fillToConstraints
        item.start.linkTo(
            anchor = item.parent.start,
        )
        item.end.linkTo(
            anchor = item.parent.end,
        )
        item.bottom.linkTo(
            anchor = item.parent.bottom,
        )
    }
}
