package com.esri.earth.guid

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
 * The measure policy for guide page content
 */
internal class GuidePageMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>
) : MeasurePolicy {

    /**
     * performMeasure fills placeables, then performLayout places the children from that same map,
     * so both must get the same instance.
     */
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val placeables = mutableMapOf<Measurable, Placeable>()

        // This read of contentTracker makes sure that we remeasure when the content changes,
        // because it is not otherwise part of the Snapshot System.
        contentTracker.value
        with(measurer) {
            val layoutWidth = this@measure.layoutDirection
            val measureResult =
                performMeasure(
                    constraints,
                    layoutWidth,
                    constraintSet,
                    measurables,
                    placeables,
                    optimizationLevel
                )
            // Read this MutableState always in measure, so that this `measure` is always called when
            // we want to remeasure.
            remeasureRequesterState.value
            // The layout takes its size from the solver's result instead of the incoming
            // constraints.
            return layout(measureResult.width, measureResult.height) {
                performLayout(measurables, placeables)
            }
        }
    }
}
