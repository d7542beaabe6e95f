/*
 * Places a title margin16 in from the parent's start and margin16 below the parent's top.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

fun AddDataMenuURLTitleConstraints(margin16: Dp): ConstrainScope.() -> Unit = {
    start.linkTo(parent.start, margin16)
    top.linkTo(parent.top, margin16)
}
