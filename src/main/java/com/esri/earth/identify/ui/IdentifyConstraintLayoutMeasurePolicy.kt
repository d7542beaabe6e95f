/*
 * Measures the ConstraintLayout children by reading contentTracker, letting
 * measurer.performMeasure compute the size and fill a fresh placeable map, and then reading
 * remeasureRequesterState. Because of these reads, writes to either state invalidate measurement.
 * The layout it returns hands the same measurables and map to IdentifyConstraintLayoutPlacement.
 */
package com.esri.earth.identify.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

/** This class is used to measure the items inside the ConstraintLayout */
internal class IdentifyConstraintLayoutMeasurePolicy(
    val contentTracker: MutableState<Unit>,
    val measurer: Measurer2,
    val constraintSet: ConstraintSetForInlineDsl,
    val optimizationLevel: Int,
    val remeasureRequesterState: MutableState<Boolean>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // A new map is made for each measure pass, and performMeasure fills it so the placement
        // step places exactly the placeables measured here.
        val placeableMap = mutableMapOf<Measurable, Placeable>()
        // Read so that content changes trigger a new measure
        contentTracker.value
        val size = measurer
            .performMeasure(
                constraints,
                layoutDirection,
                constraintSet,
                measurables,
                placeableMap,
                optimizationLevel
            )

        // Read so that remeasure requests trigger a new measure
        remeasureRequesterState.value
        // The layout size is the one computed by the measurer, not taken directly from the
        // incoming constraints.
        return layout(
            size.width,
            size.height,
            placementBlock = IdentifyConstraintLayoutPlacement(measurer, measurables, placeableMap)
        )
    }
}
