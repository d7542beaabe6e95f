/*
 * Constrains the legend list to fill the area from margin10 below the close element down to
 * margin16 above the parent's bottom, inset margin16 at the start and margin10 at the end.
 */
package com.esri.earth.legend

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Define ConstrainSet for the legend list.
 */
internal class LegendContentListConstraints(
    val margin16: Dp,
    val closeID: ConstrainedLayoutReference,
    val margin10: Dp
) : (@JvmSuppressWildcards ConstrainScope) -> Unit {

    override fun invoke(constraint: ConstrainScope) {

        constraint.apply {
            // Both sizes fill to constraints, so the list takes exactly the space between its four
            // links instead of its content size.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
            start.linkTo(parent.start, margin16)
            top.linkTo(closeID.bottom, margin10)
            end.linkTo(parent.end, margin10)
            bottom.linkTo(parent.bottom, margin16)
        }
    }

}
