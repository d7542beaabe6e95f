package com.esri.earth.main.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class NestedConstraintLayoutRemeasure(private val remeasureRequesterState:MutableState<Boolean>,private val constraintSet: ConstraintSetForInlineDsl) : () -> Unit {
    override fun invoke() {
        // Flipping the state read in the measure block forces a new measure pass
        // even if the constraints didn't change.
        remeasureRequesterState.value = !remeasureRequesterState.value
        // Marks the constraint set as dirty for the next measure, together with the state flip
        // above.
        constraintSet.setKnownDirty(true)    }
}
