/*
 * Requests a remeasure by flipping a boolean state that the measure policy reads and by marking
 * the constraint set as knownDirty.
 */
package com.esri.earth.guid

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

internal class GuidActivityGuidePageConstraintLayout3(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {
    override fun invoke() {
        val mutableState = remeasureRequesterState
        // Flipping the value, for example from true to false, makes every call a real change to
        // the state.
        mutableState.value = ! remeasureRequesterState.value
        constraintSet.knownDirty = true
    }
}
