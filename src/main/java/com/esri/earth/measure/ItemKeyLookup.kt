package com.esri.earth.measure

/**
 * A function that resolves a unique key for a given index within a list of items.
 *
 * @param key The function that provides a key for a given item.
 * @param items The list of items to resolve keys from.
 */
class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * An index outside 0 until items.size throws IndexOutOfBoundsException. key must return
     * non-null.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
