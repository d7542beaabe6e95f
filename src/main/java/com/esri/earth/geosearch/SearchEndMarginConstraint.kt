/*
 * Pins an element to the parent's end with margin16 as the gap, and links top and bottom to the
 * parent so it is vertically centred.
 */
package com.esri.earth.geosearch

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * End margin constrains
 */
internal class SearchEndMarginConstraint(private val margin16: Dp):
        Function1<ConstrainScope, Unit> {
    override fun invoke(constrain: ConstrainScope) {
        constrain.top.linkTo(constrain.parent.top)
        constrain.end.linkTo(constrain.parent.end, margin16)
        constrain.bottom.linkTo(constrain.parent.bottom)
    }
}
