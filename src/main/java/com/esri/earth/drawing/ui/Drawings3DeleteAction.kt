package com.esri.earth.drawing.ui

import com.esri.earth.drawing.DrawingsViewModel

/**
 * Delete action,
 * just passes through to [DrawingsViewModel.delete].
 *
 * @property viewModel passed through to [DrawingsViewModel.delete].
 */
private class Drawings3DeleteAction(private val viewModel: DrawingsViewModel) : () -> Unit {
    /**
     * Typed as () -> Unit, so it can be passed wherever a no-argument callback is expected.
     */
    override fun invoke() = viewModel.delete()
}
