package com.esri.earth.tour.ui

import androidx.constraintlayout.compose.ConstrainScope

/** Pins all four sides to the parent. */
internal val FillParentConstraints: ConstrainScope.() -> Unit = {
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
}
