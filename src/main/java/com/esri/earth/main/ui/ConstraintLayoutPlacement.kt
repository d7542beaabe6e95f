/*
 * Places the children of a constraint layout: when invoked with a placement scope, it passes the
 * measurables and the placeables recorded during measuring to the measurer, which then positions
 * them.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class ConstraintLayoutPlacement(private val measurer: Measurer2,
                                private val measurables: List<Measurable>,
                                private val placeableMap: Map<Measurable, Placeable>) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        measurer.performLayout(
            placementScope,
            measurables,
            placeableMap
        )
    }
}
