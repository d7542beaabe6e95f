/*
 * Measures ConstraintLayout children by delegating to a shared Measurer2. performMeasure sizes
 * each measurable against the constraint set and fills a placeable map, and the layout block then
 * hands that same map to performLayout to place the children. Reading both MutableState fields
 * inside measure subscribes this pass to them, so flipping either value, as the remeasure class
 * does, reruns measurement.
 */
package com.esri.earth.download.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

/** MeasurePolicy of the ConstraintLayout composable. */
class ConstraintLayoutMeasurePolicy(
    private val contentTracker: MutableState<Boolean>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Created fresh for each pass, filled by performMeasure and read back by performLayout;
        // LinkedHashMap keeps insertion order.
        val placeableMap: MutableMap<Measurable, Placeable> = LinkedHashMap()
        contentTracker.value /* Read so that a change of contentTracker triggers a remeasure. */
        val layoutSize: IntSize = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            placeableMap,
            optimizationLevel
        )
        remeasureRequesterState.value /* Trigger a remeasure when remeasureRequesterState is changed */
        // The returned width and height become this layout's own size.
        return layout(layoutSize.width, layoutSize.height) {
            // Runs in the placement phase after measure returns, so it relies on the placeables
            // recorded in the map during measurement.
            measurer.performLayout(this, measurables, placeableMap)
        }
    }
}
