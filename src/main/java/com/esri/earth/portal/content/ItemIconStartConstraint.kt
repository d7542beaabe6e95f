/*
 * Pins a composable to the parent's start with the given dp margin; linking both top and bottom to
 * the parent centres it vertically.
 */
package com.esri.earth.portal.content

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

private class ItemIconStartConstraint(private val margin12: Float) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start, margin = margin12.dp)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }
}
