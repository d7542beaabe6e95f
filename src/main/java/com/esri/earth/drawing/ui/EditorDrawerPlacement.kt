package com.esri.earth.drawing.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/**
 * Replay placement of composable elements.
 *
 * @property measurer to replay placement with.
 * @property measurables to replay placement with.
 * @property placeableMap to replay placement with.
 */
private class EditorDrawerPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    /**
     * Positions come from the measurer. This only forwards the captured measurables and
     * placeableMap into the placement scope.
     */
    override fun invoke(scope: Placeable.PlacementScope) =
        with(measurer) { scope.performLayout(measurables, placeableMap as MutableMap<Measurable, Placeable>) }
}
