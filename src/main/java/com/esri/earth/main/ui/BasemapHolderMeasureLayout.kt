/*
 * Runs the placement step by passing the measurables and a reversed placeable map to the measurer.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

// 放置阶段回调：交由 Measurer2 执行布局放置
internal class BasemapHolderMeasureLayout(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Placeable, Measurable>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        // The map is inverted to measurable-to-placeable; if two placeables share a measurable,
        // associate keeps the last one.
        measurer.performLayout(
            scope,
            measurables,
            placeableMap.entries.associate { (placeable, measurable) -> measurable to placeable }
        )
    }
}
