/*
 * Measures a nested constraint layout. The measurer sizes the children under the given constraints
 * and constraint set, filling a placeable map that the placement block then uses to position them.
 * Reads of two states make content changes and remeasure requests, such as
 * NestedConstraintLayoutRemeasure flipping the requester flag, start a new measure.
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
import java.util.LinkedHashMap

class NestedConstraintLayoutMeasure(private val contentTracker: MutableState<Unit>, private val measurer: Measurer2,
                                    private val constraintSet: ConstraintSetForInlineDsl, private val optimizationLevel: Int,
                                    private val remeasureRequesterState:MutableState<Boolean>) :
    MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // performMeasure fills this map, and it passes unchanged to placement, keyed by the same
        // measurables.
        val placeableMap = LinkedHashMap<Measurable, Placeable>()
        // Reading the content tracker makes content changes trigger a remeasure.
        contentTracker.value
        val size = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables, placeableMap, optimizationLevel
        )
        // Reading the remeasure requester state makes its changes trigger a remeasure.
        remeasureRequesterState.value
        // The layout takes the width and height that performMeasure returned.
        return layout(size.width, size.height,
            placementBlock = NestedConstraintLayoutPlacement(measurer, measurables, placeableMap))
    }
}
