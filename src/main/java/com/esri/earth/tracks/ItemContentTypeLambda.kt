/*
 * Maps a list index to its item's content type; an out-of-range index throws.
 */
package com.esri.earth.tracks

class ItemContentTypeLambda(private val contentType: ((item:Any?) -> Any?),
                      private val items: List<Any?>) : (Int) -> Any?{
    override fun invoke(index: Int): Any? {
        return contentType(this.items[index])
    }
}
