/*
 * Places a composable margin16 from the parent's start and centres it vertically by linking its
 * top and bottom to the parent with zero margin.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

fun AddDataMenuURLCenteredConstraints(margin16: Dp): ConstrainScope.() -> Unit = {
    start.linkTo(parent.start, margin16)
    top.linkTo(parent.top, 0.dp)
    bottom.linkTo(parent.bottom, 0.dp)
}
