/*
 * Turns a list index into a key by applying key to the item at that index.
 */
package com.esri.earth.layer.ui

class SubLayerItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        key(items[index])
}
