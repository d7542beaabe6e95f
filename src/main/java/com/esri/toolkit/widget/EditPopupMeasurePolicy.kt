/*
 * Measures the ConstraintLayout children through Measurer2 and returns a layout of the size it
 * reports. Placeables are collected into a map created fresh on each measure, and
 * EditPopupPlacement later uses that map to place them. Reading contentTracker and
 * remeasureRequesterState inside measure links this pass to those states.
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

/**
 * Measure policy of ConstraintLayout()
 */
internal class EditPopupMeasurePolicy(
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
        val placeableMap = mutableMapOf<Measurable, Placeable>()
        // The value is discarded; the read is made only so that measure observes the state written
        // by the content lambda.
        contentTracker.value
        val size = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            placeableMap,
            optimizationLevel
        )
        // Read for the same reason: toggling this state (EditPopupRemeasure) is tied to this
        // measure pass.
        remeasureRequesterState.value
        return layout(
            size.width,
            size.height,
            placementBlock = EditPopupPlacement(measurer, measurables, placeableMap)
        )
    }
}
