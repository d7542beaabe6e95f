/*
 * Measures and places the ConstraintLayout's children by handing them to Measurer2: first
 * performMeasure sizes the layout and fills placeables, then performLayout places them.
 */
package com.esri.earth.tracks

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

class TrackSettingsItemActivityAccuracyUnitsTypeRadioGroupLambda25ConstraintLayout2(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Shared between the two Measurer2 calls and built fresh on each pass.
        val placeables = mutableMapOf<Measurable, Placeable>()
        // Reading contentTracker here and remeasureRequesterState below subscribes this measure
        // pass to both, so writes from the content lambda or the Layout3 callback rerun it.
        contentTracker.value
        val size = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            placeables,
            optimizationLevel
        )
        remeasureRequesterState.value
        return layout(size.width, size.height) {
            measurer.performLayout(this, measurables, placeables)
        }
    }
}
