/*
 * Places children by running the measurer's performLayout on the stored measurables and placeables
 * in the scope it is given.
 */
package com.esri.earth.layer.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class TOCLayerEditingPlacement(val measurer: Measurer2, val measurables: List<Measurable>, val placeableMap: MutableMap<Measurable, Placeable>) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        with(measurer) { scope.performLayout(measurables, placeableMap) }
    }
}
