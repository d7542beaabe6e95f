package com.esri.earth.geosearch

/**
 * Wraps viewModel.navigation so it can be passed as a () -> Unit.
 */
internal class ResultPopupNavigationAction(private val viewModel: GeoSearchViewModel) : () -> Unit {
    //
    /** Handler for when the user requests the result information. */
    override fun invoke() = viewModel.navigation()
    // Handle the trigger to show the result information.
    //
}
