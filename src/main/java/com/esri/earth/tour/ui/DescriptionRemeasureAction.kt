/*
 * Requests a remeasure. Flipping the boolean gives the state a new value on every call, and
 * DescriptionMeasurePolicy reads that state; knownDirty marks the constraint set as changed.
 */
package com.esri.earth.tour.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class DescriptionRemeasureAction(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) :
    Function0<Unit> {
    override operator fun invoke() {
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.knownDirty = true
    }
}
