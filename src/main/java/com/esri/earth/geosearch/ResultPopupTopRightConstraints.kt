package com.esri.earth.geosearch

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class ResultPopupTopRightConstraints(private val margin14: Dp
                                              , private val margin12: Dp)
    : (ConstrainScope) -> Unit {
    //
    // Place the item in the top right-hand corner of the parent.
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // Only top and end are linked, so the item keeps its own size and its start and bottom
            // are free.
            top.linkTo(parent.top, margin = margin14)
            end.linkTo(parent.end, margin = margin12)
        }
    }
    //
}
