/*
 * Placement callback that passes the placement scope, the measurables and each one's placeable to
 * the measurer's performLayout. The measurer then positions every child according to the solved
 * constraint set.
 */
package com.esri.earth.tracks.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class TrackDisplayPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        measurer.performLayout(scope, measurables, placeableMap)
    }
}
