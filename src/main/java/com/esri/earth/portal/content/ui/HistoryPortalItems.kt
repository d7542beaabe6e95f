/*
 * Adds one lazy-list row for each entry in the view model's search history. Each row shows its
 * text in a HistoryItemContainer with click and delete handlers.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import com.esri.earth.portal.viewmodel.PortalContentViewModel

@Suppress("OPT_IN_USAGE_FUTURE_ERROR")
internal class HistoryPortalItems(
    private val vm: PortalContentViewModel,
    private val onItemClick: (String) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        val historyList = vm.portalSearchHistoryList
        // The count is read when the list content is built. A null key falls back to
        // position-based keys, and every row gets a null content type.
        lazyListScope.items(
            historyList.size,
            null,
            { null },
        ) {
            val text = historyList[it]
            // remember keeps one handler per row until onItemClick or vm changes.
            val onClick = remember(onItemClick) { historyItemClick(onItemClick) }
            val onDelete = remember(vm) { historyItemDelete(vm) }
            HistoryItemContainer(
                text,
                onClick,
                onDelete,
            )
        }
    }
}
