/*
 * A placement callback: it keeps a measurer, its measurables and their placeables, and when called
 * with a placement scope it passes all three to the measurer's performLayout.
 */
package com.esri.earth.tour.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class tourActionsEditerConstraintLayout2_1(measurer: Measurer2, measurables: List<Measurable>, placeableMap: Map<Measurable, Placeable>) : Function1<Placeable.PlacementScope, Unit> {

    override fun invoke(scope: Placeable.PlacementScope) = measurer.performLayout(scope, measurables, placeableMap)

    private val measurer: Measurer2
    private val measurables: List<Measurable>
    private val placeableMap: Map<Measurable, Placeable>

    init {
        this.measurer = measurer
        this.measurables = measurables
        this.placeableMap = placeableMap
    }
}
