/*
 * Constrains a ConstraintLayout child to span the parent's height and stretch from iconBackId's
 * end to the parent's end, inset by margin8.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class IconEndConstraint(
  private val iconBackId: ConstrainedLayoutReference,
  private val margin8: Dp) : (ConstrainScope) -> Unit {

  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.top.linkTo(constrainAs.parent.top)
    constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    constrainAs.start.linkTo(iconBackId.end)
    constrainAs.end.linkTo(constrainAs.parent.end, margin8)
    // Lets the width follow the start and end links instead of the content.
    constrainAs.width = Dimension.fillToConstraints
  }

}
