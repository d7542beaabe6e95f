/*
 * Packages the placement step of a constraint layout as a function: invoked in a placement scope,
 * it has the Measurer2 position the measurables using the Placeables held in the shared map, which
 * must already be filled by measurement.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class BasemapItemPlacement(private val measurer: Measurer2,
        private val measurables: List<Measurable>, private val placeableMap: MutableMap<Measurable,
        Placeable>) : Function1<Placeable.PlacementScope, Unit> {
    override operator fun invoke(scope: Placeable.PlacementScope) {
        measurer.performLayout(
        scope,
        measurables,
        placeableMap
        )
    }
}
