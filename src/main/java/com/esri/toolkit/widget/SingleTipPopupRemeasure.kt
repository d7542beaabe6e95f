/*
 * Requests a new measurement by changing a state flag that the measure pass reads, and marks the
 * constraint set as known dirty.
 */
package com.esri.toolkit.widget

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

internal class SingleTipPopupRemeasure(
    private val `$remeasureRequesterState`: MutableState<Boolean>,
    private val `$constraintSet`: ConstraintSetForInlineDsl,
) : Function0<Unit> {
    override fun invoke() {
        // Toggling means every call changes the value, so each request is observed.
        `$remeasureRequesterState`.value = !`$remeasureRequesterState`.value
        `$constraintSet`.knownDirty = true
    }
}
