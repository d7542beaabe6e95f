/*
 * Gives every list position a null content type after reading the item at that index.
 */
package com.esri.earth.tour.ui

import com.esri.earth.tour.entity.TourItemActionEntity

internal class IndexedContentTypeLambda(
    private val items: List<TourItemActionEntity>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        @Suppress("UNUSED_VARIABLE")
        val item = items[index]
        return null
    }
}
