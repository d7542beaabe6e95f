/*
 * Maps a list index to the non-null key that its item yields.
 */
package com.esri.earth.tracks

class KeyedItemLambda(private val key: ((item:Any?) -> Any),
                      private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(this.items[index])
    }
}
