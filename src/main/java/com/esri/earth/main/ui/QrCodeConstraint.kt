package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Констрейнт для элемента справа от QR-кода: начинается в margin16 после его конца
 * и привязан к верху и низу родителя.
 */
internal class QrCodeConstraint(
  private val qrCodeReference: ConstrainedLayoutReference,
  private val margin16: Dp,
) : (ConstrainScope) -> Unit {
  override fun invoke(constraint: ConstrainScope) {
    // Top and bottom are both linked to the parent, which centres it vertically.
    constraint.top.linkTo(constraint.parent.top)
    constraint.bottom.linkTo(constraint.parent.bottom)
    // absoluteLeft and start both follow the QR code's end. In left-to-right layouts they are the
    // same edge.
    constraint.absoluteLeft.linkTo(qrCodeReference.end, margin16)
    constraint.start.linkTo(qrCodeReference.end, margin16)
  }
}
