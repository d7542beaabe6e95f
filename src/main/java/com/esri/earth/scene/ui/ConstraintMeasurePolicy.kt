/*
 * Measures a constraint layout's children through Measurer2 and hands the results to a placement
 * block. Measuring fills a map from each child to its placeable, and ConstraintPlacementBlock
 * later reads that map, so measure must finish before placement runs. Reading both state holders
 * during measure makes Compose run measure again when either changes.
 */
package com.esri.earth.scene.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

internal class ConstraintMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>
): MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val placeableMap = LinkedHashMap<Measurable, Placeable>()
        // Reading contentTracker here subscribes measure to the state that the contents block
        // writes on each composition.
        val layoutSize = contentTracker.value.run {
            measurer.performMeasure(
                constraints,
                layoutDirection,
                constraintSet,
                measurables,
                placeableMap,
                optimizationLevel
            )
        }
        // ConstraintRemeasureAction flips this value, and this read alone is what makes that flip
        // rerun measure.
        remeasureRequesterState.value // just to trigger the remeasure
        return layout(
            layoutSize.width,
            layoutSize.height,
            placementBlock = ConstraintPlacementBlock(measurer, measurables, placeableMap)
        )
    }
}
