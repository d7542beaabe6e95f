/*
 * Pins an element to the parent's top end corner without margins, leaving its size to its content.
 */
package com.esri.earth.legend

import androidx.constraintlayout.compose.ConstrainScope

private object GroupTopEndConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        top.linkTo(parent.top)
        end.linkTo(parent.end)
    }
}
