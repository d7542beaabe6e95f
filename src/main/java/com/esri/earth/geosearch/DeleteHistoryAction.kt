/*
 * Click handler that asks the view model to delete the history entry at its captured index.
 */
package com.esri.earth.geosearch

class DeleteHistoryAction(
    private val viewModel: GeoSearchViewModel,
    private val index: Int
) :
    () -> Unit {
    override fun invoke() {
        viewModel.deleteHistory(index)
    }

}
