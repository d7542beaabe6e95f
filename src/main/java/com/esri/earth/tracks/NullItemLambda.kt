/*
 * A single shared function that returns null for any item it is given.
 */
package com.esri.earth.tracks

object NullItemLambda : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }

}
