/*
 * Calling it flips remeasureRequesterState, so the value changes on every call and reruns the
 * measure policy, and marks constraintSet knownDirty.
 */
package com.esri.earth.scene.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

internal class ItemSceneContainerRemeasure(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl,
) : () -> Unit {
    override fun invoke() {
        remeasureRequesterState.value = !remeasureRequesterState.value
        with(constraintSet) {
            this.knownDirty = true
        }
    }
}
