package com.esri.earth.drawing.ui

import com.esri.earth.drawing.DrawingsViewModel

/**
 * Exit action,
 * just passes through to [DrawingsViewModel.exit].
 *
 * @property viewModel passed through to [DrawingsViewModel.exit].
 */
private class Drawings2ExitAction(private val viewModel: DrawingsViewModel) : () -> Unit {
    /**
     * Typed as () -> Unit, so it can be passed wherever a no-argument callback is expected.
     */
    override fun invoke() = viewModel.exit()
}
