/*
 * Places the children of a constraint layout: calling this function object with a placement scope
 * passes the measurables and their measured placeables to the measurer's performLayout.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class ConstraintLayoutPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: HashMap<Measurable, Placeable?>
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        with(measurer) { scope.performLayout(measurables, placeableMap) }
    }
}
