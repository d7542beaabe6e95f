/*
 * Pins a child to the parent's end, inset by margin16, and centres it vertically by linking both
 * its top and bottom to the parent.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class EndToParentConstraint(
  private val margin16: Dp
) : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    with(scope) {
      end.linkTo(parent.end, margin = margin16)
      top.linkTo(parent.top)
      bottom.linkTo(parent.bottom)
    }
  }
}
