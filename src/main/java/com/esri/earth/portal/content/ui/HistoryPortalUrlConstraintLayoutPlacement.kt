/*
 * Runs a layout's placement step by passing the placement scope, measurables and their placeables
 * to the measurer's performLayout.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class HistoryPortalUrlConstraintLayoutPlacement(
    val measurer: Measurer2,
    val measurables: List<Measurable>,
    val placeableMap: MutableMap<Measurable, Placeable>
): (Placeable.PlacementScope) -> Unit {
    override fun invoke(it: Placeable.PlacementScope) {
        measurer.performLayout(
            it,
            measurables,
            placeableMap
        )
    }
}
