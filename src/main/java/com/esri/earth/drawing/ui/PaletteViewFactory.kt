/*
 * Creates the palette view, stores it on the view model, and starts it on the colour and alpha the
 * view model holds.
 */
package com.esri.earth.drawing.ui

import android.content.Context
import android.graphics.Color
import com.esri.earth.androidview.palette.PaletteView
import com.esri.earth.drawing.DrawingsViewModel

class PaletteViewFactory(private val viewModel: DrawingsViewModel) : (Context) -> PaletteView {
    override fun invoke(context: Context): PaletteView {
        return PaletteView(context).apply {
            viewModel.paletteView = this
            // parseColor throws IllegalArgumentException if the stored string is not a colour
            // format it recognises.
            setColor(Color.parseColor(viewModel.paletteColorString.value), viewModel.paletteAlpha.value.toInt(), false)
        }
    }
}
