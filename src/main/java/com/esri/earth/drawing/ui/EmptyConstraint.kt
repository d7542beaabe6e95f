/*
 * Constraint rule that adds no constraints, so the element keeps ConstraintLayout's default
 * placement.
 */
package com.esri.earth.drawing.ui

import androidx.constraintlayout.compose.ConstrainScope

private object EmptyConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
    }
}
