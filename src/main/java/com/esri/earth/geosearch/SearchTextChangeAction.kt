/*
 * Text-change callback that stores the new text first, then calls editTextChange when the text is
 * non-empty or clears searchList when it is empty.
 */
package com.esri.earth.geosearch

import com.esri.toolkit.utils.StringHelper

class SearchTextChangeAction(
    private val viewModel: GeoSearchViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.searchPlace.value = it
        if (StringHelper.isNotNullOrEmpty(viewModel.searchPlace.value)) {
            viewModel.editTextChange()
        } else {
            viewModel.searchList.clear()
        }
    }
}
