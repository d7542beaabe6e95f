/*
 * Maps a list index to a lazy-list key by applying key to the item at that index.
 */
package com.esri.earth.layer.ui

class ItemKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = key(items[p1])
}
