/*
 * Returns a null key for every index, but reads items first, so an out-of-range index still
 * throws.
 */
package com.esri.earth.portal.content

import com.sytenix.mapping.PortalItem

class ItemsIndexedNullKey(
    private val items: List<PortalItem>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
