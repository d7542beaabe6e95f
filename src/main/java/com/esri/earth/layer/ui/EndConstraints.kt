/*
 * Pins a reference to the parent's end edge and centres it vertically within the parent.
 */
package com.esri.earth.layer.ui

import androidx.constraintlayout.compose.ConstrainScope

object EndConstraints : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.top.linkTo(p1.parent.top)
        p1.end.linkTo(p1.parent.end)
        p1.bottom.linkTo(p1.parent.bottom)
    }
}
