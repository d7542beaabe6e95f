/*
 * Measures and places the constrained children by handing the work to a Measurer2 with the inline
 * constraint set. During measurement it reads the content tracker and the remeasure flag, so a
 * write to either state makes this layout measure again. performMeasure fills the placeables map,
 * and performLayout then uses that map to place the children.
 */
package com.esri.earth.portal.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

internal class HistoryPortalConstraintMeasurePolicy(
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
        // A new map is made for each pass, so placeables from an earlier measure are never reused.
        val placeables = mutableMapOf<Measurable, Placeable>()
        // The value is thrown away; the read only subscribes this measure pass to the tracker.
        contentTracker.value
        val size =
            measurer.performMeasure(
                constraints,
                layoutDirection,
                constraintSet as ConstraintSet,
                measurables,
                placeables,
                optimizationLevel
            )
        // Flipping this flag is how HistoryPortalRemeasureAction forces a new pass.
        remeasureRequesterState.value
        return layout(size.width, size.height) {
            with(measurer) {
                performLayout(measurables, placeables)
            }
        }
    }
}
