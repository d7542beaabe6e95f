package com.esri.earth.legend

/**
 * Action that exits through the [LegendViewModel].
 *
 * @param viewModel a [LegendViewModel]
 */
private class ExitAction(private val viewModel: LegendViewModel) : () -> Unit {
    /**
     * This holds no state. Every call forwards to exit(), including repeated calls.
     */
    override fun invoke() {
        viewModel.exit()
    }
}
