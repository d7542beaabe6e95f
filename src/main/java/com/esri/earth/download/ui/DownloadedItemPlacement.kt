/*
 * Places a measured constraint layout's children. The placement block passes the measurables, and
 * the placeable map filled during measure, to Measurer2.performLayout.
 */
package com.esri.earth.download.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/**
 * Placement block.
 */
internal class DownloadedItemPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: MutableMap<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) =
        with(scope) {
            measurer.performLayout(this, measurables, placeableMap)
        }
}
