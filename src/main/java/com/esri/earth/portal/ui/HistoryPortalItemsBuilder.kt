/*
 * Supplies the LazyColumn content with one item for each entry in the view model's portal URL
 * list. Each item's content type and composable content are built from that same list.
 */
package com.esri.earth.portal.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance

import com.esri.earth.portal.viewmodel.PortalViewModel

internal class HistoryPortalItemsBuilder(
    private val vm: PortalViewModel,
    private val onItemClick: (String) -> Unit,
    private val onlongTouchEvent: (x: Float, y: Float, text: String) -> Unit,
    private val margin16: Float,
    private val margin8: Float
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // The list is read once, so the item count, the content type and the content all see the
        // same list.
        val itemList = vm.enterprisePortalURLList
        lazyColumn.items(
            count = itemList.size,
            key = null,
            contentType = HistoryPortalItemContentType(itemList),
            itemContent = composableLambdaInstance(
                key = -1091073711,
                tracked = true,
                block = HistoryPortalItemContent(itemList, vm, onItemClick, onlongTouchEvent,
                    margin16, margin8)
            )
        )
    }
}
