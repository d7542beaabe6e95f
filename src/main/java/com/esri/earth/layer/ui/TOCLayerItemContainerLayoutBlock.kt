/*
 * Placement step for the constraint layout, run inside a placement scope: it passes the measured
 * children and their placeables to the measurer, which positions each one.
 */
package com.esri.earth.layer.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class TOCLayerItemContainerLayoutBlock(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>,
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        measurer.performLayout(scope, measurables, placeableMap)
    }
}
