/*
 * Adapts a per-item content-type function into a lookup by index into items.
 */
package com.esri.earth.main.ui

private class BasemapListContentTypeAt2(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
