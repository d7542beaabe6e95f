/*
 * Measures and places ConstraintLayout children by delegating to a Measurer2. performMeasure
 * solves the constraint set against the incoming constraints and layout direction and returns the
 * layout size. performLayout then places the children inside the layout block. Reading the two
 * MutableState values inside measure subscribes this pass to them, so changing either one
 * schedules a new measure.
 */
package com.esri.earth.tracks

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

class ConstraintSetMeasurePolicy(private val contentTracker: MutableState<Any>,
                                 private val measurer: Measurer2,
                                 private val constraintSet: ConstraintSetForInlineDsl,
                                 private val optimizationLevel: Int,
                                 private val remeasureRequesterState: MutableState<Boolean>): MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // Made fresh on each measure pass and handed to both performMeasure and performLayout, so
        // both calls work on the same map instance.
        val placeables = LinkedHashMap<Measurable, Placeable>()
        contentTracker.value // we need this here to ensure sure measure will happen if the content changes
        val layoutSize = measurer.performMeasure(
            constraints,
            this.layoutDirection,
            constraintSet,
            measurables,
            placeables,
            optimizationLevel
        )
        remeasureRequesterState.value // we need this here to ensure remeasurement will happen if
// invalidateMeasurement is invoked
        return layout(layoutSize.width, layoutSize.height) {
            measurer.performLayout(this, measurables, placeables)
        }
    }
}
