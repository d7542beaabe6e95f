/*
 * Keyboard action that submits the palette's current colour string to the view model as the edited
 * picked colour.
 */
package com.esri.earth.drawing.ui

import androidx.compose.foundation.text.KeyboardActionScope
import com.esri.earth.drawing.DrawingsViewModel

class ColorEditKeyboardAction(private val viewModel: DrawingsViewModel) : (KeyboardActionScope) -> Unit {
    override fun invoke(keyboardActions: KeyboardActionScope) {
        // The state is read when the action fires, so the latest value held in paletteColorString
        // is submitted.
        val newColorString = viewModel.paletteColorString.value
        viewModel.editPickedColor(newColorString)
    }
}
