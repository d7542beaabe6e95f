/*
 * Requests a new measure. Negating the flag gives it a new value on every call, which
 * PortalContentItemMeasurePolicy reads, and the constraint set is marked dirty through
 * setKnownDirty.
 */
package com.esri.earth.portal.content

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class ToggleRemeasure(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {

    override fun invoke() {
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.setKnownDirty(true)
    }
}
