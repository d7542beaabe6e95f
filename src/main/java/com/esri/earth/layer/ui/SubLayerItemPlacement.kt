/*
 * Places measured children by handing the placement scope, measurables and their placeables to the
 * measurer's performLayout.
 */
package com.esri.earth.layer.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/**
 * Usable wherever a placement block lambda is expected.
 */
class SubLayerItemPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: MutableMap<Measurable, Placeable>
) : Function1<Placeable.PlacementScope, Unit> {
    override operator fun invoke(placementScope: Placeable.PlacementScope) {
        Unit.apply { measurer.performLayout(placementScope, measurables, placeableMap) }
    }
}
