/*
 * Index-to-key adapter that fetches the item at the index and returns the key function's result
 * for it.
 */
package com.esri.earth.main.ui

internal class BasemapListKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<*>
) : Function1<@ParameterName(name = "index") Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
