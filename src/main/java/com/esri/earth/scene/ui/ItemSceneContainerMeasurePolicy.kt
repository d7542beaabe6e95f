/*
 * Measures and places the row's children by delegating to a Measurer2 with the inline constraint
 * set and the optimization level. It reads two states: contentTracker, written by the composables,
 * and remeasureRequesterState, toggled by ItemSceneContainerRemeasure. Because the policy reads
 * them, a write to either one makes Compose run this measure again.
 */
package com.esri.earth.scene.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

import java.util.LinkedHashMap

internal class ItemSceneContainerMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Each pass gets a fresh map. The same instance goes to performMeasure and then to
        // performLayout inside the placement block.
        val placeables = LinkedHashMap<Measurable, Placeable>()
        // Read so that content changes trigger a new measure pass.
        contentTracker.value
        val layoutSize = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            placeables,
            optimizationLevel
        )
        // Read so that remeasure requests trigger a new measure pass.
        remeasureRequesterState.value
        // The width and height from the measurer become the layout size, and placement waits until
        // the layout lambda runs.
        return layout(layoutSize.width, layoutSize.height) {
            with(measurer) {
                performLayout(measurables, placeables)
            }
        }
    }
}
