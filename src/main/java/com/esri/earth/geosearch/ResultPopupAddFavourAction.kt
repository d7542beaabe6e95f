package com.esri.earth.geosearch

/**
 * Wraps viewModel.addFavour so it can be passed as a () -> Unit.
 */
internal class ResultPopupAddFavourAction(private val viewModel: GeoSearchViewModel) : () -> Unit {
    //
    /** Handler for when the user adds the current dialog location as a favourite. */
    override fun invoke() = viewModel.addFavour()
    // Handle the trigger to change the favourite location flag.
    //
}
