/*
 * Measures and places the sub-layer container's children through a ConstraintLayout Measurer2 and
 * an inline-DSL constraint set. performMeasure fills a fresh placeable map and returns the size,
 * and the layout block passes that same map to performLayout. Reading contentTracker and
 * remeasureRequesterState ties this measure to both states.
 */
package com.esri.earth.layer.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

class TOCSubLayerContainerMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Unit>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val placeableMap = LinkedHashMap<Measurable, Placeable>()
        // Read only for its effect: the value is discarded, but reading it during measure lets a
        // later write to contentTracker rerun this measure.
        contentTracker.value
        val size = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            placeableMap,
            optimizationLevel
        )
        // Same for remeasureRequesterState, whose write reruns measure without recomposing the
        // content.
        remeasureRequesterState.value
        return layout(size.width, size.height) {
            measurer.performLayout(this, measurables, placeableMap)
        }
    }
}
