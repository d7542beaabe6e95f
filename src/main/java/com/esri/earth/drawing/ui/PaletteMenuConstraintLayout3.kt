/*
 * Flips the remeasure flag so observers see a state change and marks the constraint set dirty so
 * it gets rebuilt.
 */
package com.esri.earth.drawing.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

internal class PaletteMenuConstraintLayout3(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl,
) : Function0<Unit> {
    override fun invoke() {
        // Negating instead of assigning true makes the value differ on every call.
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.knownDirty = true
    }
}
