package com.esri.earth.portal.content.ui

// Maps a list index to the key of the item at that index.
class HistoryPortalUrlItemsDefault2(
    val key: Function1<Any?, Any>,
    val items: List<Any?>
): (Int) -> Any {
    /**
     * An index outside items throws. For example, index 2 returns key(items[2]).
     */
    override fun invoke(it: Int): Any {
        return key(
            items.get(
                it
            )
        )
    }
}
