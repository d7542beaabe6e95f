/*
 * Centres a composable vertically in the parent and places it margin16 past the end of qrCodeID,
 * linking both its absolute left and its start to that edge.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

fun AddDataMenuURLQrCodeConstraints(qrCodeID: ConstrainedLayoutReference, margin16: Dp): ConstrainScope.() -> Unit = {
    top.linkTo(parent.top, 0.dp)
    bottom.linkTo(parent.bottom, 0.dp)
    absoluteLeft.linkTo(qrCodeID.end, margin16)
    start.linkTo(qrCodeID.end, margin16)
}
