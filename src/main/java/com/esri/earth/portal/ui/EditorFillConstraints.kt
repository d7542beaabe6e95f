/*
 * Places an item below the editID reference, offset by the dp value in topMargin, and pins it to
 * the parent's start, end and bottom.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Ref

internal class EditorFillConstraints(
    private val editID: ConstrainedLayoutReference,
    private val topMargin: Ref.FloatRef
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        // topMargin's element is read each time invoke runs, not when this object is built.
        constrainAs.top.linkTo(editID.bottom, topMargin.element.dp)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        // The height spans from editID's bottom plus the margin down to the parent bottom.
        constrainAs.height = Dimension.fillToConstraints
    }

}
