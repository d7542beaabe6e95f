/*
 * Constrains an item to span the parent width under the title, and hides it when isNonDescription
 * is true so the description slot takes no space.
 */
package com.esri.earth.identify.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility

/**
 * ItemVisibilityConstraints
 *
 * Places an item below the title; it is gone when there is no description
 */
class ItemVisibilityConstraints(
    private val margin15: Float,
    private val titleID: ConstrainedLayoutReference,
    private val margin8: Float,
    private val isNonDescription: Boolean
) : (ConstrainScope) -> Unit {

    override fun invoke(p1: ConstrainScope) {
        p1.apply {
            start.linkTo(parent.start, margin = margin15.dp)
            end.linkTo(parent.end, margin = margin15.dp)
            top.linkTo(titleID.bottom, margin = margin8.dp)
            // fillToConstraints makes the width the space between both anchors less the two
            // margin15 margins, e.g. a 360.dp parent with 15f gives 330.dp.
            width = Dimension.fillToConstraints
            visibility =
                if (!isNonDescription) Visibility.Visible else Visibility.Gone
        }
    }
}
