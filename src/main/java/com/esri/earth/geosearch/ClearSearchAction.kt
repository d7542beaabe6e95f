/*
 * Invokable callback that clears the search through the view model.
 */
package com.esri.earth.geosearch

class ClearSearchAction(
    private val viewModel: GeoSearchViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.clearSearch()
    }
}
