/*
 * Turns a grid index into a content type by passing the item at that position to the content-type
 * function; an index outside the list throws.
 */
package com.esri.earth.main.ui

internal class BasemapListContentTypeAt(
    private val contentType: (Any?) -> Any,
    private val items: List<*>
) : Function1<@ParameterName(name = "index") Int, Any> {
    override fun invoke(index: Int): Any {
        return contentType.invoke(items[index])
    }
}
