/*
 * Wraps a measurer's layout pass as a placement function: when it is called with a placement
 * scope, it places the given measurables using their measured placeables.
 */
package com.esri.earth.drawing.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

private class ConstraintLayoutPlacement (
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        // performLayout is an extension on the measurer that with(measurer) brings into scope, and
        // it takes a MutableMap, hence the cast.
        with(measurer) { scope.performLayout(measurables, placeableMap as MutableMap<Measurable, Placeable>) }
    }
}
