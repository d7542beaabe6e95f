package com.esri.earth.portal.ui

import kotlin.jvm.internal.Lambda

/**
 * Every index yields null, so all rows share one content type.
 */
class HistoryPortalUrlItemContentType(
    private val items: List<Any?>
) : Lambda<Any>(1), Function1<Int, Any?> {
    override fun invoke(index: Int): Nothing? {
        // Items carry no content type; the lookup only keeps the index check
        items[index]
        return null
    }
}
