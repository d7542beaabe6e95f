/*
 * Focus-change handler that sets the shared isFocus state to true on every call, whatever
 * FocusState it receives.
 */
package com.esri.earth.main.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class SetFocusOnFocus(private val isFocus: MutableState<Boolean>): (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        isFocus.value = true
    }
}
