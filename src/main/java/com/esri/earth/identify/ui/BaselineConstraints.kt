/*
 * Constraint block for a Compose ConstraintLayout that pins an element below the title or the
 * description, between the parent's start and the start of baseLineID.
 */
package com.esri.earth.identify.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.Dp

internal class BaselineConstraints(
    private val isNonDescription: Boolean,
    private val titleID: ConstrainedLayoutReference,
    private val descID: ConstrainedLayoutReference,
    private val margin8: Dp,
    private val baseLineID: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            // When isNonDescription is true the top follows the title. DescriptionConstraints
            // hides the description in exactly that case.
            top.linkTo(if (isNonDescription) titleID.bottom else descID.bottom, margin8)
            start.linkTo(parent.start)
            end.linkTo(baseLineID.start)
        }
    }

}
