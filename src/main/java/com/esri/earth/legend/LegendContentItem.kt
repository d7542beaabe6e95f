/*
 * Lazy column item renderer that draws the legend group found at the given index of the list it
 * holds.
 */
package com.esri.earth.legend

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Define the itemContent composable for the lazy column.
 */
internal class LegendContentItem(
    val items: List<LegendGroup>
) : @Composable (@JvmSuppressWildcards LazyItemScope, @JvmSuppressWildcards Int) -> Unit {

    /**
     * The scope is not used, and an index outside items throws.
     */
    @Composable
    override operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) = LegendGroupView(data = items[index])

}
