package com.esri.earth.geosearch

/**
 * Wraps viewModel.closePopup so it can be passed as a () -> Unit.
 */
internal class ResultPopupClosePopupAction(private val viewModel: GeoSearchViewModel) : () -> Unit {
    //
    /** Handler for when the user requests that the current results are closed. */
    override fun invoke() = viewModel.closePopup()
    // Handle the trigger to close the result details.
    //
}
