/*
 * Attaches a new PaletteColorListener so the view model receives the palette view's colour
 * changes.
 */
package com.esri.earth.drawing.ui

import com.esri.earth.androidview.palette.PaletteView
import com.esri.earth.drawing.DrawingsViewModel

class PaletteViewInitializer(private val viewModel: DrawingsViewModel) : (PaletteView) -> Unit {
    override fun invoke(it: PaletteView) {
        it.setOnColorChangedListener(PaletteColorListener(viewModel))
    }
}
