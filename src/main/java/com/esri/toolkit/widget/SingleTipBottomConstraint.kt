/*
 * Constraint block that centers a widget horizontally in its parent and pins its bottom margin24
 * above the parent's bottom edge.
 */
package com.esri.toolkit.widget

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class SingleTipBottomConstraint(
  private val margin24: Dp,
) : (ConstrainScope) -> Unit {

  override fun invoke(scope: ConstrainScope) {
    scope.start.linkTo(scope.parent.start)
    scope.end.linkTo(scope.parent.end)
    scope.bottom.linkTo(scope.parent.bottom, margin = margin24)
  }
}
