/*
 * Pins an element to the parent's end and centres it vertically between parent top and bottom,
 * keeping its default size.
 */
package com.esri.earth.main

import androidx.constraintlayout.compose.ConstrainScope

data object TopBottomEndConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(parent.top)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
