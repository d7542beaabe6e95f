/*
 * Measures the children through Measurer2.performMeasure, which takes the constraints, layout
 * direction, constraint set and optimization level, fills a map from each child to its placeable
 * and returns the layout size. That map and the same children list then go to a
 * ConstraintPlacementBlock, so placement uses exactly the placeables made in this pass. Reads of
 * contentTracker and remeasureRequesterState during measure tie this pass to those states.
 */
package com.esri.earth.portal.content

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

private class ConstraintMeasurePolicy(
    private val contentTracker: MutableState<*>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>,
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Filled by performMeasure and handed to the placement block, which looks children up in
        // it.
        val cMap = mutableMapOf<Measurable, Placeable>()
        // Read so that content changes trigger a new measure pass.
        contentTracker.value
        val layoutSize =
            measurer.performMeasure(
                constraints,
                layoutDirection,
                constraintSet,
                measurables,
                cMap,
                optimizationLevel,
            )
        // Reading this, which RemeasureRequest flips, makes each flip rerun measure.
        remeasureRequesterState.value
        return layout(
            layoutSize.width,
            layoutSize.height,
            placementBlock = ConstraintPlacementBlock(measurer, measurables, cMap),
        )
    }
}
