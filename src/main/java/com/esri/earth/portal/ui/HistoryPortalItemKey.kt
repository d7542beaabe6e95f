/*
 * Turns an (index, item) key function into an index-only one through a list lookup.
 */
package com.esri.earth.portal.ui

internal class HistoryPortalItemKey(private val key: (Int, Any?) -> Any, private val items: List<*>) : (Int) -> Any? {
    override operator fun invoke(it: Int): Any? {
        return key.invoke(it, items[it])
    }
}
