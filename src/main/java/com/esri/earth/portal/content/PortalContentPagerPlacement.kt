/*
 * Places the ConstraintLayout's children by passing the placement scope, the measurables and their
 * placeables to measurer.performLayout; the class is only a function object around that call.
 */
package com.esri.earth.portal.content

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Measurable
import androidx.constraintlayout.compose.Measurer2

/**
 * Places the measured children of the ConstraintLayout in PortalContentPager.
 */
internal class PortalContentPagerPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable?>,
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) = measurer.performLayout(scope, measurables, placeableMap)
}
