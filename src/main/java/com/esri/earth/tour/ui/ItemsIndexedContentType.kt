package com.esri.earth.tour.ui

import com.esri.earth.tour.entity.TourItemActionEntity

class ItemsIndexedContentType(
    private val items: List<TourItemActionEntity>,
) : (Int) -> Any? {
    // All items share the same (null) content type
    override fun invoke(position: Int): Any? {
        // Indexing still throws for out-of-range positions, even though the result is discarded.
        items[position]
        return null
    }
}
