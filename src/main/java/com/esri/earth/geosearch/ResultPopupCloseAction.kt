package com.esri.earth.geosearch

/**
 * Wraps viewModel.close so it can be passed as a () -> Unit.
 */
internal class ResultPopupCloseAction(private val viewModel: GeoSearchViewModel) : () -> Unit {
    //
    /** [close] Handler for when the user closes the control without making a selection. */
    override fun invoke() = viewModel.close()
    // Handle the trigger to close the control without making a selection.
    //
}
