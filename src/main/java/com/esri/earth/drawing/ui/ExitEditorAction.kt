/*
 * Callback object that forwards each invocation to the view model's exitEditor.
 */
package com.esri.earth.drawing.ui

import com.esri.earth.drawing.DrawingsViewModel

class ExitEditorAction(val viewModel: DrawingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.exitEditor()
    }
}
