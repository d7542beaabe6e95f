package com.esri.earth.main.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

/**
 * Toggle the value of the remeasure requester's state.
 */
class ConstraintLayoutRemeasureToggle(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl,
) : () -> Unit {
    /**
     * Flipping the boolean always changes the value, so every call invalidates the measure that
     * reads it.
     */
    override fun invoke() {
        remeasureRequesterState.value = !remeasureRequesterState.value
        // A remeasure request is a forced dirty state.
        constraintSet.setKnownDirty(true)
    }
}
