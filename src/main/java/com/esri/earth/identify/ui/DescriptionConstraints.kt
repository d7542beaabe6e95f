/*
 * Constraint block that places the description just below the title and stretches it across the
 * parent with margin15 on each side. It hides the description when isNonDescription is true.
 */
package com.esri.earth.identify.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import androidx.compose.ui.unit.Dp

internal class DescriptionConstraints(
    private val margin15: Dp,
    private val titleID: ConstrainedLayoutReference,
    private val margin8: Dp,
    private val isNonDescription: Boolean
) : (ConstrainScope) -> Unit {

    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            start.linkTo(parent.start, margin15)
            end.linkTo(parent.end, margin15)
            top.linkTo(titleID.bottom, margin8)
            // fillToConstraints makes the width span the gap between the two horizontal links, so
            // long text wraps instead of overflowing.
            width = Dimension.fillToConstraints
            visibility = if (!isNonDescription) Visibility.Visible else Visibility.Gone
        }
    }
}
