/*
 * Turns an item-based key function into an index-based one through items[index].
 */
package com.esri.earth.tracks

class TrackRouteItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>
): ((Int) -> Any) {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
