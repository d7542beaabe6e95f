/*
 * Measures and sizes the layout by handing the work to Measurer2, then returns a placement block
 * that lays out the same children. Inside measure it reads contentTracker and
 * remeasureRequesterState. This subscribes measuring to writes from the content lambda and from
 * TocBasemapRemeasure, so either one triggers a new measure. The placeables produced while
 * measuring travel to placement through a map.
 */
package com.esri.earth.main.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

@Suppress(names = ["FunctionName"])
private class TocBasemapConstraintMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // A new map is made for each pass. performMeasure fills it, and the placement block reads
        // it later in the same pass.
        val placeableMap = mutableMapOf<Measurable, Placeable?>()
        contentTracker.value // Read the tracker to make sure measure is called on recompositions.
        // The returned size becomes the layout's own width and height. constraintSet and
        // optimizationLevel are passed through unchanged.
        val size = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            placeableMap,
            optimizationLevel,
        )
        remeasureRequesterState.value // Set up a read observer here to make sure constraint
        // block is re-read if the remeasureRequesterState state is toggled.
        return layout(
            size.width,
            size.height,
            placementBlock = TocBasemapLayoutPlacement(measurer, measurables, placeableMap),
        )

    }
}
