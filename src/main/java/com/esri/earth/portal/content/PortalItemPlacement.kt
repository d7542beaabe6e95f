/*
 * Placement step of a measure policy: inside a placement scope it passes the measurables and their
 * measured placeables to the measurer, which positions them.
 */
package com.esri.earth.portal.content

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class PortalItemPlacement(
    private val measurer: Measurer2,
    private val measurable: List<Measurable>,
    private val layout: Map<Measurable, Placeable?>
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        measurer.performLayout(
            scope,
            measurable,
            layout
        )
    }
}
