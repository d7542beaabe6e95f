/*
 * Measures and places the layout's children through Measurer2 using the inline-DSL constraint set.
 * Reading contentTracker before measuring and remeasureRequesterState after it lets a write to
 * either state re-run this measure. performLayout then places the children from the same
 * placeables map that performMeasure filled.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

class SearchConstraintMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Unit>)
    : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // A fresh map on each pass is filled by performMeasure and read by performLayout, so both
        // calls must receive this same instance.
        val placeables: MutableMap<Measurable, Placeable> = mutableMapOf()
        // Read so that content changes trigger a remeasure
        contentTracker.value
        val size = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            placeables,
            optimizationLevel
        )
        // Read only to subscribe: a write to this state forces another measure pass.
        remeasureRequesterState.value
        // The size computed by performMeasure becomes this layout's own width and height.
        return layout(size.width, size.height) {
            measurer.performLayout(this, measurables, placeables)
        }
    }
}
