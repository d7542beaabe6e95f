/*
 * Key function that maps every item, null included, to null.
 */
package com.esri.earth.measure

object NullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
