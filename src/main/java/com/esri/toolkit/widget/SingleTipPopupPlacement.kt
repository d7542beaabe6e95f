/*
 * Places the measured children by running the measurer's performLayout in the given placement
 * scope. It reuses the placeables map that was filled during the matching measure pass.
 */
package com.esri.toolkit.widget

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class SingleTipPopupPlacement(
    private val `$measurer`: Measurer2,
    private val `$measurables`: List<Measurable>,
    private val `$placeables`: MutableMap<Measurable, Placeable>,
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(`$receiver`: Placeable.PlacementScope) {
        with(`$measurer`) { `$receiver`.performLayout(`$measurables`, `$placeables`) }
    }
}
