/*
 * Key function that returns null for every item, whatever its argument.
 */
package com.esri.earth.main.ui

private class BasemapListNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
