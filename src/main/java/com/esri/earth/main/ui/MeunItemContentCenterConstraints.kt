/*
 * Constraint block that centers an element horizontally by linking its start and end to the
 * parent's, and pins its top to the parent's top, with no margins.
 */
package com.esri.earth.main.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object MeunItemContentCenterConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            start.linkTo(
                constrainScope.parent.start
            )
            end.linkTo(
                constrainScope.parent.end
            )
            top.linkTo(
                constrainScope.parent.top
            )
        }
    }
}
