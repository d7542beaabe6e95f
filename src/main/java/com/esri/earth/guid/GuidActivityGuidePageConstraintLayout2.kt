/*
 * Measure policy that measures the children with Measurer2 against the constraint set, then
 * returns a layout of the computed size whose placement is handled by
 * GuidActivityGuidePageConstraintLayout2Lambda. It reads two states only so that writing either
 * one triggers a new measure. The map filled during measurement carries each child's Placeable
 * into placement.
 */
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

internal class GuidActivityGuidePageConstraintLayout2(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>
) : MeasurePolicy {
    override fun MeasureScope.measure(list: List<Measurable>, constraints: Constraints): MeasureResult {
        // performMeasure fills this map with the children's Placeables, and the same map is then
        // passed to the placement block.
        val map = LinkedHashMap<Measurable, Placeable>()
        // Read so that content changes trigger a new measure pass
        contentTracker.value
        val layoutSize = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            list,
            map,
            optimizationLevel
        )
        // Read so that remeasure requests trigger a new measure pass
        remeasureRequesterState.value
        return layout(
            layoutSize.width,
            layoutSize.height,
            placementBlock = GuidActivityGuidePageConstraintLayout2Lambda(measurer, list, map)
        )
    }
}
