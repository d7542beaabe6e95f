/*
 * Measures and places the children of a constraint layout by handing them to the measurer. The
 * measurer fills a shared map of placeables while measuring and reads it back while placing. The
 * two state reads register snapshot dependencies, so a change to either state reruns this measure
 * pass. The layout takes the width and height that the measurer reports.
 */
package com.esri.earth.download.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

private class ConstraintMeasurePolicy(
    private val contentTracker: MutableState<*>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<*>
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Filled by performMeasure and read by performLayout, so both calls must get this same map
        // instance.
        val placeables: MutableMap<Measurable, Placeable> = mutableMapOf()
        // Read so that content changes trigger a new measure pass
        contentTracker.value
        val layoutSize = with(measurer) {
            performMeasure(
                constraints,
                layoutDirection,
                constraintSet,
                measurables,
                placeables,
                optimizationLevel
            )
        }
        // Read so that remeasure requests trigger a new measure pass
        remeasureRequesterState.value
        return layout(layoutSize.width, layoutSize.height) {
            with(measurer) { performLayout(measurables, placeables) }
        }
    }
}
