package com.esri.earth.legend

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Define ConstraintSet anchored to the parent's top end corner.
 */
internal object LegendGroupHeaderConstraints : (@JvmSuppressWildcards ConstrainScope) -> Unit {

    override fun invoke(constraint: ConstrainScope) {

        constraint.apply {
            // Only top and end are linked, so the element keeps its wrapped size.
            top.linkTo(parent.top)
            end.linkTo(parent.end)
        }
    }

}
