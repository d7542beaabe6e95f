package com.esri.earth.drawing.ui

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

/**
 * Measures and places the children by solving the constraint set through the measurer.
 */
internal class PaletteMenuConstraintMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Unit>
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Filled by performMeasure and read by performLayout within this same pass, so it is fresh
        // for every measurement.
        val placeables: MutableMap<Measurable, Placeable> = mutableMapOf()
        // This will cause a read of this state, so whenever it changes, we will be able to
        // remeasure this layout.
        @Suppress("UNUSED_EXPRESSION")
        contentTracker.value
        val layoutSize: IntSize = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            placeables,
            optimizationLevel
        )

        // This will cause a read of this state, so whenever it changes, we will be able to
        // remeasure this layout.
        @Suppress("UNUSED_EXPRESSION")
        remeasureRequesterState.value
        // The layout size is whatever the solver produced, which may differ from the incoming
        // constraints' max size.
        return layout(
            layoutSize.width,
            layoutSize.height
        ) {
            val placementScope = this
            with(measurer) { placementScope.performLayout(measurables, placeables) }
        }
    }
}
