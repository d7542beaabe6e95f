/*
 * Forces a new measure. Flipping the boolean invalidates any measure that reads it, and knownDirty
 * marks the constraint set to be applied again.
 */
package com.esri.earth.main.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

private class TocBasemapRemeasure(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl,
) : () -> Unit {
    override fun invoke() {
        // Each call flips the value, so false becomes true and then false again, and every call
        // counts as a change.
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.knownDirty = true
    }

}
