/*
 * Builds a list key from an index by looking up items[index] and passing the index and that item
 * to key.
 */
package com.esri.earth.portal.ui

import kotlin.jvm.internal.Lambda

class HistoryPortalUrlItemKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : Lambda<Any>(1), Function1<Int, Any?> {
    /**
     * An index outside items makes the list lookup throw before key is called.
     */
    override fun invoke(index: Int): Any? =
        key.invoke(
            index,
            items[index]
        )
}
