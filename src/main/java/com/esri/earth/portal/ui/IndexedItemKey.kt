package com.esri.earth.portal.ui

/**
 * Maps a list index to the key produced for the item at that index.
 */
internal class IndexedItemKey(
    private val key: (index: Int, item: Any) -> Any,
    private val items: Array<Any>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        // An index outside items throws ArrayIndexOutOfBoundsException.
        return key(index, items[index])
    }
}
