/*
 * Measures and places constraint layout children in two steps. First, the measurer turns the
 * incoming constraints, layout direction, constraint set and optimization level into a size,
 * filling a placeable map as it goes. Placement then reads that same map. Reading the two mutable
 * states during measure ties this policy to them, so writing either one reruns measurement.
 */
package com.esri.earth.main.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

class ConstraintLayoutMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // A new map is created on every measure pass and handed to both measuring and placement,
        // so both steps see the same placeables.
        val placeableMap: MutableMap<Measurable, Placeable> = LinkedHashMap()
        contentTracker.value // Read so that new content triggers a remeasure
        val size = with(measurer) {
            performMeasure(
                constraints,
                layoutDirection,
                constraintSet,
                measurables,
                placeableMap,
                optimizationLevel
            )
        }
        remeasureRequesterState.value // Read so that a remeasure request triggers a remeasure
        return layout(size.width, size.height) {
            measurer.performLayout(this, measurables, placeableMap)
        }
    }
}
