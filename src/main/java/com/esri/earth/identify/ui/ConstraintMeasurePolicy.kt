/*
 * Measures the constraint layout's children through Measurer2 and passes the resulting placeables
 * to PerformLayoutAction for placement. Reading the two shared states inside measure subscribes
 * this pass to them. As a result, a recomposition of the content or a write to the remeasure
 * requester starts another measurement.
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
import java.util.LinkedHashMap

internal class ConstraintMeasurePolicy(private val contentTracker: MutableState<Unit>,
                              private val measurer: Measurer2,
                              private val constraintSet: ConstraintSetForInlineDsl,
                              private val optimizationLevel: Int,
                              private val remeasureRequesterState: MutableState<Unit>) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // performMeasure fills this map and it is then handed to the placement block. The same
        // instance must reach PerformLayoutAction, which casts it back to a mutable map.
        val placeableMap = LinkedHashMap<Measurable, Placeable>()
        contentTracker.value // Read composition tracker for all following measure requests
        val layoutSize = measurer.performMeasure(constraints, layoutDirection, constraintSet, measurables,
            placeableMap, optimizationLevel)
        remeasureRequesterState.value
        return layout(layoutSize.width, layoutSize.height,
            placementBlock = PerformLayoutAction(measurer, measurables, placeableMap))
    }
}
