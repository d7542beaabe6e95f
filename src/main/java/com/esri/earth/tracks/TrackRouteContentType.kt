/*
 * Maps a grid index to the content type of the item at that index.
 */
package com.esri.earth.tracks

class TrackRouteContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
): ((Int) -> Any?) {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
