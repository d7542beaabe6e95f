/*
 * Centres an element horizontally between the parent's start and end and places it margin8 below
 * the parent's top; the bottom stays unlinked.
 */
package com.esri.earth.geosearch

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Top margin constrains
 */
internal class SearchTopMarginConstraint(private val margin8: Dp):
        Function1<ConstrainScope, Unit> {
    override fun invoke(constrain: ConstrainScope) {
        constrain.start.linkTo(constrain.parent.start)
        constrain.top.linkTo(constrain.parent.top, margin8)
        constrain.end.linkTo(constrain.parent.end)
    }
}
