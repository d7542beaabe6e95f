package com.esri.earth.drawing.ui

import com.esri.earth.drawing.DrawingsViewModel

/**
 * Exit the editor, pass through to [DrawingsViewModel.exitEditor].
 *
 * @property viewModel to call [DrawingsViewModel.exitEditor].
 */
private class EditorDrawerExitAction(private val viewModel: DrawingsViewModel) : () -> Unit {
    /**
     * Typed as () -> Unit, so it can be passed wherever a no-argument callback is expected.
     */
    override fun invoke() = viewModel.exitEditor()
}
