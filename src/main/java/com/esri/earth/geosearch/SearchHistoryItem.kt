/*
 * Composable that renders the history entry at index i through ListItem and passes the index
 * along.
 */
package com.esri.earth.geosearch

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class SearchHistoryItem(
    private val viewModel: GeoSearchViewModel
) {
    @Composable
    operator fun invoke(items: LazyItemScope, i: Int) {
        ListItem(viewModel.historyList[i], i)
    }
}
