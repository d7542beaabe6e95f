/*
 * Forces a remeasure. Toggling the boolean changes the state that ConstraintSetMeasurePolicy reads
 * during measure, so every call counts as a change, and it also sets knownDirty on the constraint
 * set.
 */
package com.esri.earth.tracks

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class ConstraintSetRemeasureAction(private val remeasureRequesterState: MutableState<Boolean>,
                                   private val constraintSet: ConstraintSetForInlineDsl): () -> Unit {
    override fun invoke() {
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.knownDirty = true
    }
}
