/*
 * Places the constraint layout's measured children by handing the placement scope, the measurables
 * and their placeables to the measurer, as a function of the placement scope.
 */
package com.esri.earth.main.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class TOCSceneContainersLayoutPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable?>
): Function1<Placeable.PlacementScope, Unit> {

    override fun invoke(scope: Placeable.PlacementScope) {
        measurer.performLayout(scope, measurables, placeableMap)

    }
}
