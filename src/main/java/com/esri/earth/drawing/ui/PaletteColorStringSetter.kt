/*
 * Text-change callback that writes the given string directly into the view model's
 * paletteColorString state.
 */
package com.esri.earth.drawing.ui

import com.esri.earth.drawing.DrawingsViewModel

class PaletteColorStringSetter(private val viewModel: DrawingsViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.paletteColorString.value = it
    }
}
