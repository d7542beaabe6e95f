/*
 * Forces the ConstraintLayout to measure again by inverting a Boolean state that the measure
 * policy reads. Because the new value always differs from the old one, every call invalidates that
 * read.
 */
package com.esri.earth.download.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

/** Requests a remeasure of the ConstraintLayout. */
class ConstraintLayoutRemeasure(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {
    override fun invoke() {
        toggleRemeasure()
    }

    fun toggleRemeasure() {
        remeasureRequesterState.value = !remeasureRequesterState.value
        // Flags the constraint set as stale for the next measure pass.
        constraintSet.knownDirty = true
    }
}
