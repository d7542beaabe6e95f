/*
 * Measures a constraint layout's children through a Measurer2 and hands placement to
 * ConstraintPlacement. The measure pass fills a map from each child to its Placeable and sizes the
 * layout from the measurer's result. The placement block later places the children from that same
 * map, so measuring must run before placing.
 */
package com.esri.earth.tracks.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

internal class ConstraintMeasurePolicy(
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
        // A fresh map on each pass, filled by performMeasure and then read by ConstraintPlacement,
        // so placeables from an earlier pass are never reused.
        val placeableMap = mutableMapOf<Measurable, Placeable>()
        contentTracker.value // state read for tracking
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
        remeasureRequesterState.value // state read for tracking

        return layout(size.width, size.height, placementBlock = ConstraintPlacement(measurer, measurables, placeableMap))
    }


}
