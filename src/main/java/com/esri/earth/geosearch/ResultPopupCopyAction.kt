package com.esri.earth.geosearch

/**
 * Wraps viewModel.copy so it can be passed as a () -> Unit.
 */
internal class ResultPopupCopyAction(private val viewModel: GeoSearchViewModel) : () -> Unit {
    //
    /** Handler for when the user chooses to copy the current location to the clipboard. */
    override fun invoke() = viewModel.copy()
    // Handle the trigger to copy the location details to the clipboard.
    //
}
