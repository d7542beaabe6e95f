/*
 * Pins the title to the parent's bottom and centres it between start and end. The end margin
 * shifts it left by half its size, so 10dp moves it 5dp.
 */
package com.esri.earth.identify.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class TitleConstraints(private val margin10: Dp) : (ConstrainScope) -> Unit {
    override fun invoke(constrainedScope: ConstrainScope) {
        with(constrainedScope) {
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end, margin10)
        }
    }
}
