package com.esri.earth.identify.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

/** This class is used to request a remeasure of the ConstraintLayout */
internal class IdentifyConstraintLayoutRemeasure(
    val remeasureRequesterState: MutableState<Boolean>,
    val constraintSet: ConstraintSetForInlineDsl
) : Function0<Unit> {
    /**
     * Flipping the flag changes state read in measure, which forces a new measure. Marking the set
     * dirty makes it apply its constraints again instead of reusing the old ones.
     */
    override fun invoke() {
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.knownDirty = true
    }

}
