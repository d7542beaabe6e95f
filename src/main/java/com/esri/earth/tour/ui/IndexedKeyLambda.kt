/*
 * Turns a key function over index and item into a key lookup by index alone.
 */
package com.esri.earth.tour.ui

import com.esri.earth.tour.entity.TourItemActionEntity

internal class IndexedKeyLambda(
    private val key: (Int, TourItemActionEntity) -> Any,
    private val items: List<TourItemActionEntity>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
