package com.esri.earth.drawing.ui

import com.esri.earth.drawing.DrawingsViewModel

/**
 * This class handles action to clear the text on the text field.
 *
 * @param viewModel The DrawingsViewModel reference
 */
class ClearTextAction(private val viewModel: DrawingsViewModel) : () -> Unit {
    /**
     * As a () -> Unit, an instance can be passed straight as an onClick handler.
     */
    override fun invoke() {
        // Clear the edited name.
        viewModel.editNameString.value = ""
    }
}
