package com.esri.earth.measure

/**
 * A function that retrieves the content type associated with a given index within a list of items.
 *
 * @param contentType The function that provides a content type for a given item.
 * @param items The list of items to retrieve content types from.
 */
class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * An index outside 0 until items.size throws IndexOutOfBoundsException. A null from
     * contentType is returned unchanged.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
