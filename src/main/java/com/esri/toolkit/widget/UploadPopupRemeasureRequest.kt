/*
 * Flipping the boolean invalidates any measure that read it, and marking the constraint set dirty
 * has it rebuilt on that measure.
 */
package com.esri.toolkit.widget

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

@Suppress("KotlinConstantConditions")
private class UploadPopupRemeasureRequest(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : Function0<Unit> {
    override fun invoke() {
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.knownDirty = true
    }
}
