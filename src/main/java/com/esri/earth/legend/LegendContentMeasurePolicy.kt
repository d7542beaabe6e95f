/*
 * Measures and places the children of a constraint layout by delegating to a Measurer2.
 * performMeasure sizes every measurable against the constraint set and fills a placeables map, and
 * the returned layout then passes that map to performLayout. Reading the two MutableState values
 * during measure ties this pass to them, so a change to either one triggers a new measurement.
 */
package com.esri.earth.legend

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

private class LegendContentMeasurePolicy(
    private val contentTracker: MutableState<Int>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<*>
) : MeasurePolicy {
    @Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE")
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // This insertion-ordered map starts empty. performMeasure fills it, and performLayout
        // reads it back, so both calls must share this one instance.
        val placeables = LinkedHashMap<Measurable, Placeable>()
        @Suppress("UNUSED_EXPRESSION")
        contentTracker.value // Read the value; for composition to be aware of a parameter
        val size = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            placeables,
            optimizationLevel
        )
        remeasureRequesterState.value // Read the value; for composition to be aware of a parameter
        return layout(size.width, size.height) {
            measurer.performLayout(this, measurables, placeables)
        }
    }
}
