/*
 * Maps a lazy list index to the content type of the item at that index.
 */
package com.esri.earth.measure

class MeasureLocationInfoContentType<T>(val contentType: (t: T) -> Any?, val items: List<T>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }

}
