/*
 * Measures a portal content item's constraint layout by delegating to Measurer2 and passes the
 * results to PortalContentItemPlacement for placing. Reading contentTracker and
 * remeasureRequesterState inside measure ties this pass to each run of ConstraintLayoutContent and
 * to each flip made by ToggleRemeasure.
 */
package com.esri.earth.portal.content

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

class PortalContentItemMeasurePolicy(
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
        // performMeasure fills this map with one Placeable per measured child. The same map, in
        // insertion order, is handed to the placement block.
        val measureResult = LinkedHashMap<Measurable, Placeable>()
        // Reading the states subscribes this measure pass to their changes
        contentTracker.value
        // The returned size becomes the width and height of the layout below.
        val layoutSize = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            measureResult,
            optimizationLevel
        )
        // This read is what lets ToggleRemeasure's negation of the flag trigger another measure.
        remeasureRequesterState.value
        return layout(
            layoutSize.width,
            layoutSize.height,
            placementBlock = PortalContentItemPlacement(
                measurer = measurer,
                measurableList = measurables,
                measureResultsMap = measureResult
            )
        )
    }
}
