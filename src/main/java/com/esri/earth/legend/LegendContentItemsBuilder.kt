/*
 * Fills a lazy column with one item per legend group from the view model, using no keys and a null
 * content type for every item.
 */
package com.esri.earth.legend

import androidx.compose.foundation.lazy.LazyListScope

/**
 * Define the lazy column items builder.
 */
internal class LegendContentItemsBuilder(
    val viewModel: LegendViewModel
) : (@JvmSuppressWildcards LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // The list is read once so that the count, the content type and the item renderer all see
        // the same list.
        val list: List<LegendGroup> = viewModel.legendList
        lazyColumn.items(
            count = list.size,
            key = null, // Not used if null.
            contentType = LegendContentTypeOf(LegendContentNullType, list),
            itemContent = LegendContentItem(list)
        )
    }
}
