/*
 * Palette listener that passes each colour change, with its alpha, to the view model's picked
 * colour.
 */
package com.esri.earth.drawing.ui

import com.esri.earth.androidview.palette.PaletteView
import com.esri.earth.drawing.DrawingsViewModel

class PaletteColorListener(private val viewModel: DrawingsViewModel) : PaletteView.OnColorChangedListener {
    override fun onColorChanged(color: Int, alpha: Int) {
        viewModel.updatePickedColor(color, alpha)
    }
}
