/*
 * Callback object that forwards each invocation to the view model's delete.
 */
package com.esri.earth.drawing.ui

import com.esri.earth.drawing.DrawingsViewModel

class DeleteDrawingAction(val viewModel: DrawingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.delete()
    }
}
