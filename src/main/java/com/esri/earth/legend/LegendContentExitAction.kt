package com.esri.earth.legend

/**
 * Define the exit view action.
 */
internal class LegendContentExitAction(
    val viewModel: LegendViewModel
) : () -> Unit {

    /**
     * Delegates straight to the view model and holds no state.
     */
    override fun invoke() = viewModel.exit()

}
