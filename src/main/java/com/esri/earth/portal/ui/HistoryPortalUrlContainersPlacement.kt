/*
 * Adapts a Measurer2 layout pass into a placement callback. When invoked with a PlacementScope, it
 * passes the stored measurables and their measured placeables to the measurer, which places them.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/** 历史地址列表中 ConstraintLayout 的摆放回调。 */
internal class HistoryPortalUrlContainersPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : Function1<Placeable.PlacementScope, Unit> {

    override fun invoke(placementScope: Placeable.PlacementScope) {
        measurer.performLayout(placementScope, measurables, placeableMap)
    }

}
