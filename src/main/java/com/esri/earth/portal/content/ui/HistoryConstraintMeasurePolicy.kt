/*
 * Measures and places constraint-layout children by delegating to a Measurer2. Measuring fills a
 * fresh map with each child's Placeable, and the placement block then lays children out from that
 * map. Reading two Unit states during measure subscribes this policy to them, so writing either
 * one forces a new measure pass.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

@Suppress("OPT_IN_USAGE_FUTURE_ERROR")
internal class HistoryConstraintMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Unit>,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // A new map is made on each pass; performMeasure fills it and performLayout reads it.
        val placeables = mutableMapOf<Measurable, Placeable>()
        // The value is never used; the read only subscribes measure to content changes.
        contentTracker.value
        val size = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            placeables,
            optimizationLevel,
        )
        // The same subscription for explicit remeasure requests, read while measure is still
        // running.
        remeasureRequesterState.value
        return layout(size.width, size.height) {
            measurer.performLayout(this, measurables, placeables)
        }
    }
}
