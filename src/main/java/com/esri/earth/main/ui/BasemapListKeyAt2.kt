/*
 * Turns a per-item key function into a key lookup by index.
 */
package com.esri.earth.main.ui

private class BasemapListKeyAt2(
    private val key: ((item: Any?) -> Any),
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
