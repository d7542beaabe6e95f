/*
 * Pins an element to its parent's top-start corner, inset by margin16 from the start and margin32
 * from the top.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class TOCConstrainStartTop(
    private val margin16: Dp,
    private val margin32: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start, margin16)
        constrainAs.top.linkTo(constrainAs.parent.top, margin32)
    }
}
