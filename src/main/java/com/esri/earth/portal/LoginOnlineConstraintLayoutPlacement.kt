/*
 * Places measured children by passing the placement scope, the measurables and their measured
 * placeables to the measurer's performLayout.
 */
package com.esri.earth.portal

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

private class LoginOnlineConstraintLayoutPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : ((Placeable.PlacementScope) -> Unit) {
    override fun invoke(scope: Placeable.PlacementScope) {
        measurer.performLayout(scope, measurables, placeableMap)
    }
}
