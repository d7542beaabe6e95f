package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Констрейнт для заголовка в листе ввода URL: левый край — в margin16 от
 * начала родителя, верх — в margin16 от верха родителя.
 */
internal class UrlMenuStartTopConstraint(private val margin16: Dp) : (ConstrainScope) -> Unit {
  /**
   * Only start and top are linked, so the element keeps its own size.
   */
  override fun invoke(constraint: ConstrainScope) {
    constraint.start.linkTo(constraint.parent.start, margin16)
    constraint.top.linkTo(constraint.parent.top, margin16)
  }
}
