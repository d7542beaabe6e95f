/*
 * Measures and places the popup's children through a Measurer2 and the given constraint set.
 * Reading contentTracker and remeasureRequesterState during measure means a write to either one
 * invalidates this measurement. performMeasure fills the placeables map and returns the size, then
 * performLayout places the children from that same map.
 */
package com.esri.toolkit.widget

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

@Suppress("KotlinConstantConditions")
private class UploadPopupMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // A fresh map is created on each pass; it is filled by performMeasure and then read by
        // performLayout.
        val placeables = mutableMapOf<Measurable, Placeable>()
        // Read so that content and remeasure requests trigger a new measure
        contentTracker.value
        val size = measurer.performMeasure(
            constraints,
            this.layoutDirection,
            constraintSet,
            measurables,
            placeables,
            optimizationLevel
        )
        remeasureRequesterState.value
        // The layout takes exactly the size that the measurer computed.
        return this.layout(size.width, size.height) {
            with(measurer) { performLayout(measurables, placeables) }
        }
    }
}
