/*
 * Callback object whose every invocation calls the view model's exit.
 */
package com.esri.earth.drawing.ui

import com.esri.earth.drawing.DrawingsViewModel

class ExitDrawingsAction(val viewModel: DrawingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.exit()
    }
}
