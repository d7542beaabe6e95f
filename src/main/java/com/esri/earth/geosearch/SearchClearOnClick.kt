/*
 * Clears the search on click by calling viewModel.clearSearch.
 */
package com.esri.earth.geosearch

/**
 * Clear all values
 */
internal class SearchClearOnClick(private val viewModel: GeoSearchViewModel): Function0<Unit> {
    override fun invoke() {
        viewModel.clearSearch()
    }
}
