package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Констрейнт для поля в листе ввода URL: занимает всю ширину с отступами margin16
 * и располагается на margin8 ниже заголовка URL.
 */
internal class UrlFieldConstraint(
  private val margin16: Dp,
  private val titleUrlReference: ConstrainedLayoutReference,
  private val margin8: Dp,
) : (ConstrainScope) -> Unit {
  override fun invoke(constraint: ConstrainScope) {
    // The width spans between the start and end links minus both margins. For example, a 360dp
    // parent with 16dp margins gives 328dp.
    constraint.width = Dimension.fillToConstraints
    constraint.start.linkTo(constraint.parent.start, margin16)
    constraint.end.linkTo(constraint.parent.end, margin16)
    // The title reference must belong to the same layout.
    constraint.top.linkTo(titleUrlReference.bottom, margin8)
  }
}
