/*
 * Maps a list index to the key of the item stored at that index.
 */
package com.esri.earth.portal.content

class ItemsKeyLookup(
    private val key: (Int) -> Any?,
    private val items: List<Int>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? = key(items[index])
}
