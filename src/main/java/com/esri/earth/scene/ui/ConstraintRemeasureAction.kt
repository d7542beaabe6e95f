/*
 * Forces the constraint layout to measure again by inverting the boolean the measure policy reads
 * and marking the constraint set as known dirty.
 */
package com.esri.earth.scene.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

internal class ConstraintRemeasureAction(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
): () -> Unit {

    override fun invoke() {
        with(remeasureRequesterState) { value = !value }
        constraintSet.apply { knownDirty = true }
    }
}
