/*
 * Flipping remeasureRequesterState invalidates any measure pass that reads it, and setting
 * knownDirty makes the constraint set count as changed on the next measure.
 */
package com.esri.earth.guid

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

/**
 * invoke a remeasure request
 */
internal class GuidePageRemeasureRequest(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {
    override fun invoke() {
        remeasureRequesterState.value = !(remeasureRequesterState.value)
        constraintSet.knownDirty = true
    }
}
