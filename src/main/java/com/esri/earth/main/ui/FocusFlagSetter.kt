package com.esri.earth.main.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class FocusFlagSetter(
	private val isFocus: MutableState<Boolean>,
) : (FocusState) -> Unit {
	override fun invoke(focusState: FocusState) {
		// The flag follows whether the field currently has focus.
		isFocus.value = focusState.isFocused
	}
}
