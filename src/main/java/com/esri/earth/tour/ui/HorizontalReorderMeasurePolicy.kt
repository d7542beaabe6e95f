/*
 * Measures and places the children with a Measurer2 and an inline constraint set. It reads two
 * states during measure, so a change to content or a toggle of the remeasure flag makes it measure
 * again. A map of placeables, filled while measuring, is handed on to the placement step of the
 * same pass.
 */
package com.esri.earth.tour.ui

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

internal class HorizontalReorderMeasurePolicy(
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
        // A fresh map for each pass; performMeasure fills it and performLayout reads it, so it
        // must be the same instance for both.
        val placeables = mutableMapOf<Measurable, Placeable?>()
        // Reading the content tracker makes content changes trigger a re-measure.
        contentTracker.value
        // The measured size returned here becomes the width and height of this layout.
        val size = measurer.performMeasure(
            constraints = constraints,
            layoutDirection = layoutDirection,
            constraintSet = constraintSet,
            measurables = measurables,
            placeables = placeables,
            optimizationLevel = optimizationLevel,
        )
        // Reading the remeasure flag lets a toggle of it trigger a re-measure.
        remeasureRequesterState.value
        return layout(
            width = size.width, height = size.height,
            alignmentLines = emptyMap(),
            placementBlock = {
                with(measurer) {
                    // Runs in the later placement phase, placing the children measured in this
                    // pass.
                    performLayout(
                        measureScope = this@layout,
                        measurables = measurables,
                        placeables = placeables,
                    )
                }
            },
        )
    }
}
