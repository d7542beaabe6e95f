/*
 * Stores each new search-field text in the view model. A non-empty value triggers the view model's
 * text-change handling, and an empty value clears the result list.
 */
package com.esri.earth.geosearch

import com.esri.toolkit.utils.StringHelper

class SearchPlaceChangeListener(
    private val viewModel: GeoSearchViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.searchPlace.value = it
        // Clearing the text therefore empties the list without running editTextChange.
        if (StringHelper.isNotNullOrEmpty(viewModel.searchPlace.value)) {
            viewModel.editTextChange()
        } else {
            viewModel.searchList.clear()
        }
    }
}
