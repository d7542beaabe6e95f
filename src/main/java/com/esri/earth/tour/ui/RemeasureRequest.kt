package com.esri.earth.tour.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

internal class RemeasureRequest(
	private val remeasureRequesterState: MutableState<Boolean>,
	private val constraintSet: ConstraintSetForInlineDsl,
) : Function0<Unit> {
	override fun invoke() {
		// Flipping the flag always changes its value, so every call invalidates the measure policy
		// that reads it.
		remeasureRequesterState.value = !remeasureRequesterState.value
		// Mark the constraint set as dirty so it is rebuilt on the next measure.
		constraintSet.setKnownDirty(isKnownDirty = true)
	}
}
