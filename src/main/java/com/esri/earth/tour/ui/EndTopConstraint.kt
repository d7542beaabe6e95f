/*
 * Constraint block that pins a composable's end to the parent's end, inset margin16, and its top
 * to the parent's top, inset margin18.
 */
package com.esri.earth.tour.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.Dp

class EndTopConstraint( private val margin16 : Dp, private val margin18 : Dp) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(scope.parent.end, margin = margin16)
        scope.top.linkTo(scope.parent.top, margin = margin18)
    }
}
