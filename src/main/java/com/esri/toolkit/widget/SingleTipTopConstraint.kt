/*
 * Constraint block that centers a widget horizontally in its parent and places its top margin40
 * below the parent's top edge.
 */
package com.esri.toolkit.widget

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class SingleTipTopConstraint(
  private val margin40 : Dp,
) : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    scope.start.linkTo(scope.parent.start)
    scope.end.linkTo(scope.parent.end)
    scope.top.linkTo(scope.parent.top, margin = margin40)
  }
}
