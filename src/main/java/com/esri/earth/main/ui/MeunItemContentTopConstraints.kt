/*
 * Constraint block that centers an element horizontally in its parent and places its top marginTop
 * below the bottom of the imgID reference, so the element always sits directly under that image.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class MeunItemContentTopConstraints(
    private val imgID: ConstrainedLayoutReference,
    private val marginTop: Dp,

    ) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            start.linkTo(
                constrainScope.parent.start
            )
            end.linkTo(
                constrainScope.parent.end
            )
            top.linkTo(
                imgID.bottom, margin = marginTop
            )
        }
    }
}
