/*
 * Adds one HistoryItemContainer row to a lazy list for each entry in the view model's
 * portalSearchHistoryList. Row clicks go to onItemClick, and a row's remove action passes its url
 * to vm.removePortalSearchHistory.
 */
package com.esri.earth.portal.content.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.esri.earth.portal.viewmodel.PortalContentViewModel

class PortalUrlListContent(
    private val vm: PortalContentViewModel,
    private val onItemClick: (String) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        with(lazyColumn) {
            items(vm.portalSearchHistoryList) {
                HistoryItemContainer(it, onItemClick) { url -> vm.removePortalSearchHistory(url) }
            }
        }
    }
}
