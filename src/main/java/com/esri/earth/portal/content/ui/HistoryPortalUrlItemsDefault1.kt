package com.esri.earth.portal.content.ui

// Default content type of a history item: none.
object HistoryPortalUrlItemsDefault1: (Any?) -> Nothing? {
    /**
     * Every item returns null, so all rows share one content type.
     */
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
