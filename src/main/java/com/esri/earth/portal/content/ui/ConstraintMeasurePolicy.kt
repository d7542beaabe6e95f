package com.esri.earth.portal.content.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

/**
 * Convenience class for defining the [MeasurePolicy] and its [measure]
 *
 * @param contentTracker [MutableState] of [Unit] read so measuring follows content recomposition.
 * @param measurer [Measurer2] used for measuring the composables of the layout.
 * @param constraintSet [ConstraintSetForInlineDsl] used to compose the layout.
 * @param optimizationLevel of the [ConstraintLayout]
 * @param remeasureRequesterState read so that a remeasure can be requested.
 */
class ConstraintMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>
): MeasurePolicy {
    /**
     * Custom [MeasurePolicy] for defining the measuring logic of the layout.
     */
    override fun MeasureScope.measure(
        p1: List<Measurable>,
        p2: Constraints
    ) = LinkedHashMap<Measurable, Placeable>().let { placeableMap ->
        contentTracker.value
        // Every child is measured into a map created fresh for this call, so no Placeable from an
        // earlier pass is reused. The returned size becomes the layout's own size.
        val layoutSize = measurer.performMeasure(
            constraints = p2,
            layoutDirection = layoutDirection,
            constraintSet = constraintSet,
            measurables = p1,
            placeableMap = placeableMap,
            optimizationLevel = optimizationLevel
        )

        /**
         * Used to observe changes when determining if the layout should measure and place.
         */
        remeasureRequesterState.value
        // The same measurables and map go to placement. Reading remeasureRequesterState just above
        // makes a flip of that state run measure and placement again.
        layout(layoutSize.width, layoutSize.height, placementBlock = ConstraintPlacement(
            measurer = measurer,
            measurables = p1,
            placeableMap = placeableMap
        ))
    }
}
