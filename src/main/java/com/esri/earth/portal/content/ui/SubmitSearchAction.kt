/*
 * Keyboard action handler for the search field: reads the text from displayContent and hands it
 * first to the view model's save method, then to onConfirm.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.esri.earth.portal.viewmodel.PortalContentViewModel

class SubmitSearchAction(
  private val viewModel: PortalContentViewModel,
  private val onConfirm: (String) -> Unit,
  private val displayContent: MutableState<TextFieldValue>
) : (KeyboardActionScope) -> Unit {

  override fun invoke(p1: KeyboardActionScope) {
    // Saving happens before onConfirm runs.
    viewModel.savePortalContentSearchToLocal(displayContent.value.text.toString())
    onConfirm(displayContent.value.text)
  }
}
