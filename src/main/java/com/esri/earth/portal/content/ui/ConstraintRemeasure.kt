package com.esri.earth.portal.content.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

/**
 * Convenience class for defining the [remeasureRequester] [pre] measure lambda.
 * The logic flips the [MutableState] of [remeasureRequesterState] between true and false.
 * and sets the [ConstraintSet.knownDirty] flag to true.
 *
 * @param remeasureRequesterState flipped to request a remeasure.
 * @param constraintSet [ConstraintSetForInlineDsl] used to compose the layout.
 */
class ConstraintRemeasure(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
): () -> Unit {
    override fun invoke() {
        // Flipping the value instead of setting true changes it on every call, so a reader in
        // measure is invalidated each time.
        remeasureRequesterState.value = !remeasureRequesterState.value
        // Flags the constraint set as changed for the next measure.
        constraintSet.knownDirty = true
    }
}
