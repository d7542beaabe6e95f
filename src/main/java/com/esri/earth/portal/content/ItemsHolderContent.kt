/*
 * Composable row content that reads the item at the given index, throwing if it is out of range,
 * then shows PortalContentItemHolder.
 */
package com.esri.earth.portal.content

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ItemsHolderContent(
    private val items: List<Int>
) {

    @Composable
    fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val item = items[index]
        PortalContentItemHolder()
    }
}
