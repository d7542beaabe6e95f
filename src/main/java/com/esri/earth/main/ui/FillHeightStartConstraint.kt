package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Констрейнт: левый край — в margin16 от начала родителя, по вертикали
 * привязан к верху и низу родителя.
 */
internal class FillHeightStartConstraint(private val margin16: Dp) : (ConstrainScope) -> Unit {
  override fun invoke(constraint: ConstrainScope) {
    constraint.start.linkTo(constraint.parent.start, margin16)
    // Top and bottom are both linked to the parent, which centres the element vertically. The
    // height is left unchanged.
    constraint.top.linkTo(constraint.parent.top)
    constraint.bottom.linkTo(constraint.parent.bottom)
  }
}
