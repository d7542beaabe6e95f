/*
 * Supplies the placement step of a custom layout. It passes the placement scope, the measurables
 * and their measured placeables to Measurer2.performLayout.
 */
package com.esri.earth.model

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class ThreeDModelViewLayoutPlacer(private val measurer: Measurer2, private val measurables: List<Measurable>, private val placeableMap: Map<Measurable, Placeable>) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        measurer.performLayout(scope, measurables, placeableMap)
    }

}
