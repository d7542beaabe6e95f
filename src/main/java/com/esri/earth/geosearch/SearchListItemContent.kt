/*
 * Renders one lazy-list row by passing the view model's search entry at index, and the index
 * itself, to ListItem.
 */
package com.esri.earth.geosearch

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class SearchListItemContent(
    private val viewModel : GeoSearchViewModel
) {
    /**
     * The index must be a valid position in searchList.
     */
    @Composable
    fun LazyItemScope.Content(index: Int) = ListItem(
        viewModel.searchList[index],
        index
    )

}
