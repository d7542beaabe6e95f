/*
 * Turns a key function of index and item into an index-only key lookup by reading the item from
 * the array.
 */
package com.esri.earth.portal.ui

class EnterpriseEntranceItemsKey(
    private val key: (index: Int, item: EnterpriseEntranceEntity) -> Any,
    private val items: Array<EnterpriseEntranceEntity>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
