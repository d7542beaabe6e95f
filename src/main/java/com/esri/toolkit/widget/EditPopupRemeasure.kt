package com.esri.toolkit.widget

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

/**
 * Requests a remeasure by toggling the requester state and marking the constraint set dirty.
 */
internal class EditPopupRemeasure(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : Function0<Unit> {
    override fun invoke() {
        // Flipping always changes the value, so every reader is invalidated; the boolean itself
        // carries no meaning.
        remeasureRequesterState.value = !remeasureRequesterState.value
        // Marked dirty so the next measure recomputes the constraints.
        constraintSet.knownDirty = true
    }
}
