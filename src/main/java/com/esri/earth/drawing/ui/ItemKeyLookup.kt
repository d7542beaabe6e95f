/*
 * Maps a list index to the key that the key function derives from the item at that index.
 */
package com.esri.earth.drawing.ui

class ItemKeyLookup(private val key: (Any) -> Any, private val items: List<Any>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
