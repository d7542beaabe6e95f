/*
 * Measures and places a ConstraintLayout's children through a Measurer2. measure solves the
 * constraint set into sizes and fills a fresh placeable map, then the placement block of the
 * returned layout positions the children from that map. Reading contentTracker and
 * remeasureRequesterState inside measure subscribes the pass to both states, so a change to either
 * can trigger a remeasure.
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

class TOCDrawingsListItemMeasurePolicy(private val contentTracker: MutableState<Any>,
        private val measurer: Measurer2,
        private val constraintSet: ConstraintSetForInlineDsl, private val optimizationLevel: Int,
        private val remeasureRequesterState: MutableState<Any>) : MeasurePolicy {
    override fun MeasureScope.measure(
    measurables: List<Measurable>,
    constraints: Constraints
    ): MeasureResult {
            // A fresh map on each pass means placement only ever sees Placeables from this
            // measurement.
            val placeableMap = mutableMapOf<Measurable, Placeable>()
            // Read so that content changes trigger a remeasure.
            contentTracker.value

            val measureResult = measurer.performMeasure(
            constraints,
            this.layoutDirection,
            constraintSet,
            measurables,
            placeableMap,
            optimizationLevel
            )

            // Read only to register a dependency; the value itself is not used.
            remeasureRequesterState.value

            // The layout size is the width and height the measurer solved, and placement reuses
            // the map filled by performMeasure.
            return layout(measureResult.width, measureResult.height) {  
            measurer.performLayout(
            this,
            measurables,
            placeableMap
              )
            }
    }
}
