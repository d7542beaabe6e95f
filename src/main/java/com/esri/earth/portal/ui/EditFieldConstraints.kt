/*
 * Lays out the edit field by pinning its start and end to the parent with margin16 and placing its
 * top margin8 below the reference passed in as editID.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class EditFieldConstraints(private  val margin16: Dp,
                           private  val editID: ConstrainedLayoutReference,
                           private  val margin8: Dp) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope)
    {
            constrainAs.start.linkTo(constrainAs.parent.start, margin = margin16)
            constrainAs.end.linkTo(constrainAs.parent.end, margin = margin16)
            // The vertical anchor is another element's bottom, not the parent's top, so this field
            // follows that element when it moves.
            constrainAs.top.linkTo(editID.bottom, margin = margin8)
    }
}
