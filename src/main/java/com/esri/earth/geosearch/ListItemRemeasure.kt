/*
 * Forces a new measure by flipping the Boolean that ListItemMeasurePolicy reads and by marking the
 * constraint set as known dirty.
 */
package com.esri.earth.geosearch

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

internal class ListItemRemeasure(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {
    override fun invoke() {
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.knownDirty = true
    }
}
