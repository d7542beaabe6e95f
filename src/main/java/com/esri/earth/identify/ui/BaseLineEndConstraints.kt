/*
 * Builds the constrain block for an item in the column after a base line: ConstraintLayout calls
 * invoke with the item's scope, and the flag picks whether the top follows the title or the
 * description.
 */
package com.esri.earth.identify.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * BaseLineEndConstraints
 *
 * Places an item below the description or title,
 * between the base line and the parent end
 */
class BaseLineEndConstraints(
    private val isNonDescription: Boolean,
    private val titleID: ConstrainedLayoutReference,
    private val descID: ConstrainedLayoutReference,
    private val margin8: Float,
    private val baseLineID: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(p1: ConstrainScope) {
        p1.apply {
            top.linkTo(
                anchor = if (isNonDescription) titleID.bottom else
                    descID.bottom, margin = margin8.dp
            )
            // The start and end anchors bound the item between the base line's end and the
            // parent's end.
            start.linkTo(baseLineID.end)
            end.linkTo(parent.end)
        }
    }
}
