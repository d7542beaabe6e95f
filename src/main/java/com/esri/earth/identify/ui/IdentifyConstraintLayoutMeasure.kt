package com.esri.earth.identify.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/**
 * A placement block used for layout operations.
 *
 * It delegates the layout logic to the provided [measurer] and uses the given [measurables]
 * and [placeableMap] during the layout phase.
 */
internal class IdentifyConstraintLayoutMeasure(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {

    /**
     * Invokes the layout logic provided by the [measurer].
     */
    override fun invoke(scope: Placeable.PlacementScope) {
        // This runs in the placement pass, using placeables already measured for these
        // measurables.
        with(measurer) { scope.performLayout(measurables, placeableMap as MutableMap<Measurable, Placeable>) }
    }
}
