/*
 * Makes a field match the parent's width, links its start and end to the parent with margin16 on
 * each side, and places its top margin8 below the bottom of titleUrlID.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

fun AddDataMenuURLFieldConstraints(margin16: Dp, titleUrlID: ConstrainedLayoutReference, margin8: Dp): ConstrainScope.() -> Unit = {
    width = Dimension.matchParent
    start.linkTo(parent.start, margin16)
    end.linkTo(parent.end, margin16)
    top.linkTo(titleUrlID.bottom, margin8)
}
