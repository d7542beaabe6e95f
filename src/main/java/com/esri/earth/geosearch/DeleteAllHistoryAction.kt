/*
 * Invokable callback that asks the view model to delete all history.
 */
package com.esri.earth.geosearch

class DeleteAllHistoryAction(
    private val viewModel: GeoSearchViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.deleteAllHistory()
    }
}
