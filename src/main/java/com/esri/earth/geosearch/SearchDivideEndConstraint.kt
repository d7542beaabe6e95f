/*
 * Pins an element to the parent's end with divideMargin as the gap, and links top and bottom to
 * the parent so it is vertically centred.
 */
package com.esri.earth.geosearch

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Divide end margin constrains
 */
internal class SearchDivideEndConstraint(private val divideMargin: Dp):
        Function1<ConstrainScope, Unit> {
    override fun invoke(constrain: ConstrainScope) {
        constrain.top.linkTo(constrain.parent.top)
        constrain.end.linkTo(constrain.parent.end, divideMargin)
        constrain.bottom.linkTo(constrain.parent.bottom)
    }
}
