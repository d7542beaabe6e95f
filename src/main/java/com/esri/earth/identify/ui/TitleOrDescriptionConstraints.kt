/*
 * Constraint block that centers an element across the parent. It sits margin8 below the title when
 * there is no description, and margin8 below the description otherwise.
 */
package com.esri.earth.identify.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.Dp

internal class TitleOrDescriptionConstraints(
    private val isNonDescription: Boolean,
    private val titleID: ConstrainedLayoutReference,
    private val descID: ConstrainedLayoutReference,
    private val margin8: Dp
) : (ConstrainScope) -> Unit {

    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(if (isNonDescription) titleID.bottom else descID.bottom, margin8)
        }
    }
}
