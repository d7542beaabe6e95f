/*
 * Maps a list index to the content type of the item stored at that index.
 */
package com.esri.earth.portal.content

class ItemsContentTypeLookup(
    private val contentType: (Int) -> Any?,
    private val items: List<Int>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? = contentType(items[index])
}
