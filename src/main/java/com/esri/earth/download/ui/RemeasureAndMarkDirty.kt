/*
 * Callable object that requests a fresh ConstraintLayout measure by flipping a shared boolean
 * state and marking the inline constraint set as dirty.
 */
package com.esri.earth.download.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

internal class RemeasureAndMarkDirty(
    val remeasureRequesterState: MutableState<Boolean>,
    val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {
    override fun invoke() {
        // Only the change of value matters here, not whether it ends up true or false.
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.setKnownDirty(true)
    }
}
