/*
 * Fills a lazy list with one row per entity value. Every row is drawn by one shared row renderer,
 * which is wired to the click callback.
 */
package com.esri.earth.portal.ui

import androidx.compose.foundation.lazy.LazyListScope

class EnterpriseEntranceList(private val onItemClick: (EnterpriseEntranceEntity) -> Unit) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        val items = EnterpriseEntranceEntity.values()
        val content = EnterpriseEntranceItemsContent(items, onItemClick)
        // With null as the key, rows are keyed by their position, and the lookup object supplies
        // each row's content type.
        lazyColumn.items(
            items.size,
            null,
            EnterpriseEntranceItemsContentType(items),
            itemContent = { index -> content(this, index) }
        )
    }
}
