/*
 * Pins an element to the parent's bottom-start corner, with menuMargin on the start side only and
 * no bottom margin.
 */
package com.esri.earth.tracks

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class MenuConstraints(private val menuMargin:Dp): (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start, margin = menuMargin)
            bottom.linkTo(parent.bottom)
        }
    }
}
