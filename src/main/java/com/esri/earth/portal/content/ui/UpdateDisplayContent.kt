/*
 * Text-field change handler that writes each new TextFieldValue into the shared displayContent
 * state.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class UpdateDisplayContent(private val displayContent: MutableState<TextFieldValue>): (TextFieldValue) -> Unit {

  override fun invoke(it: TextFieldValue) {
    displayContent.value = it
  }

}
