/*
 * Maps a lazy list index to the key of that viewshed menu item.
 */
package com.esri.earth.measure

class ViewshedMenuKey<T>(val key: (t: T) -> Any, val items: List<T>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }

}
