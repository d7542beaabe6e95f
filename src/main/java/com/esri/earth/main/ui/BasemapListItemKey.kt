/*
 * Turns a grid index into an item key by applying the key function to the item stored at that
 * index.
 */
package com.esri.earth.main.ui

internal class BasemapListItemKey(
    private val key: (Any?) -> Any,
    private val items: List<*>
) : Function1<@ParameterName(name = "index") Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
