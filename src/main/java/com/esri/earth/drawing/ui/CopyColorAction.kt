/*
 * Click callback that asks the view model to copy its colour string.
 */
package com.esri.earth.drawing.ui

import com.esri.earth.drawing.DrawingsViewModel

class CopyColorAction(private val viewModel: DrawingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.copyColorString()
    }
}
