package com.esri.earth.main.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class FocusFlagSetter(
	private val isFocus: MutableState<Boolean>,
) : (FocusState) -> Unit {
	override fun invoke(focusState: FocusState) {
		// Any focus event, gained or lost, raises the flag.
		isFocus.value = true
	}
}
