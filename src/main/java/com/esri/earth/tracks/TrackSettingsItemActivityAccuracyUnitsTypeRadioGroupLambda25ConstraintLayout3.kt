/*
 * Callback that forces a fresh measure: it flips the state Layout2 reads while measuring and marks
 * the constraint set knownDirty.
 */
package com.esri.earth.tracks

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class TrackSettingsItemActivityAccuracyUnitsTypeRadioGroupLambda25ConstraintLayout3(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {
    override fun invoke() {
        // Toggling makes each call change the value.
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.knownDirty = true
    }
}
