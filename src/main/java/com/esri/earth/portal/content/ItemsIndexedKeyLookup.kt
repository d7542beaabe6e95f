/*
 * Builds a lazy-list key from an index and the PortalItem stored at that index.
 */
package com.esri.earth.portal.content

import com.sytenix.mapping.PortalItem

class ItemsIndexedKeyLookup(
    private val key: (Int, PortalItem) -> Any,
    private val items: List<PortalItem>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any = key(index, items[index])
}
