/*
 * Measures a constraint layout by delegating to Measurer2. measure reads two state holders so that
 * writes to them invalidate measurement. The measurer fills a map of placeables for the children,
 * and that map goes to DownloadedItemPlacement for the placement pass.
 */
package com.esri.earth.download.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2
import androidx.compose.ui.unit.Constraints

internal class DownloadedItemMeasurePolicy(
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
        val placeableMap = mutableMapOf<Measurable, Placeable>()
        // The value is read only to subscribe measurement to writes made by the content.
        contentTracker.value
        val layoutSize = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            placeableMap,
            optimizationLevel
        )
        // This is read after measuring, so any write to this state asks for another measure pass.
        remeasureRequesterState.value
        val placement = DownloadedItemPlacement(measurer, measurables, placeableMap)
        return layout(
            width = layoutSize.width,
            height = layoutSize.height,
            placementBlock = placement
        )
    }
}
