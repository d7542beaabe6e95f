/*
 * Holds a text field's content and focus as Compose state and decides when a validation error
 * shows. Focusing the field marks it dirty, error display can only be switched on after that, and
 * error yields errorFor(text) only while display is on and the validator rejects the text.
 */
package com.esri.earth.search

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

open class TextFieldState(
  private val validator: (String) -> Boolean = { true },
  private val errorFor: (String) -> String = { "" }
) {
  var text: String by mutableStateOf("")

  var isFocusedDirty: Boolean by mutableStateOf(false)

  var isFocused: Boolean by mutableStateOf(false)

  private var displayErrors: Boolean by mutableStateOf(false)

  open val isValid: Boolean
    get() = validator(text)

  fun onFocusChange(focused: Boolean) {

    isFocused = focused
    if (focused) {
      // Nothing in this class clears this flag again, so once focused, the field stays dirty.
      isFocusedDirty = true
    }
  }

  /**
   * Display of errors is only enabled when the state is considered dirty
   */
  fun enableShowErrors() {
    if (isFocusedDirty) {
      displayErrors = true
    }
  }

  fun closeShowErrors() {
    displayErrors = false
  }

  fun showErrors(): Boolean {
    return !isValid && displayErrors
  }

  open val error: String?
    get() {
      return if (showErrors()) errorFor(text) else null
    }
}
