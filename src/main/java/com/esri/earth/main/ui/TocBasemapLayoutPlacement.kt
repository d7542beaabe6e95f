/*
 * Places the children by handing the placement scope to measurer.performLayout together with the
 * measurables and placeable map from the measure step. It must run after performMeasure of the
 * same pass has filled that map.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

private class TocBasemapLayoutPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: MutableMap<Measurable, Placeable?>,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        measurer.performLayout(scope, measurables, placeableMap)
    }
}
