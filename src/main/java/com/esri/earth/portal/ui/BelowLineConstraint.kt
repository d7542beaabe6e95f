/*
 * Constraint block for constrainAs that centres a child between the parent's start and end and
 * sets its top margin16 below lineID's bottom.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowLineConstraint(
  private val lineID: ConstrainedLayoutReference,
  private val margin16: Dp
) : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    with(scope) {
      start.linkTo(parent.start)
      end.linkTo(parent.end)
      top.linkTo(lineID.bottom, margin = margin16)
    }
  }
}
