/*
 * Measures and places the children of a constraint layout. The measurer gets the constraints,
 * layout direction, constraint set and optimization level, and returns the layout's size.
 * Placement is then handled by SingleTipPopupPlacement. Both steps share one placeables map, so
 * placement depends on the measurement having run first. Reading the two state values subscribes
 * this pass to their changes.
 */
package com.esri.toolkit.widget

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

internal class SingleTipPopupMeasurePolicy(
    private val `$contentTracker`: MutableState<Unit>,
    private val `$measurer`: Measurer2,
    private val `$constraintSet`: ConstraintSetForInlineDsl,
    private val `$optimizationLevel`: Int,
    private val `$remeasureRequesterState`: MutableState<Boolean>,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // A new map is made on each measure pass. performMeasure fills it, and the placement block
        // below reads it.
        val placeables: MutableMap<Measurable, Placeable> = mutableMapOf<Measurable, Placeable>()
        // Read so that measuring is observed and repeated when the content changes
        `$contentTracker`.value
        val layoutSize = `$measurer`.performMeasure(constraints,
                this@measure.layoutDirection, `$constraintSet`, measurables, placeables,
                `$optimizationLevel`)
        // Read so that a remeasure request triggers a new measurement
        `$remeasureRequesterState`.value
        // The placement block runs after measure returns, and it receives the same measurables and
        // the map that was filled above.
        return layout(layoutSize.width, layoutSize.height, placementBlock = {
            val placementLambda = SingleTipPopupPlacement(`$measurer`, measurables, placeables)

            placementLambda.invoke(this)
        })
    }
}
