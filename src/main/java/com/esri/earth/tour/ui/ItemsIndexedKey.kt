/*
 * Yields a key for each list position by calling the given key function with that position and the
 * item at it.
 */
package com.esri.earth.tour.ui

import com.esri.earth.tour.entity.TourItemActionEntity

class ItemsIndexedKey(
    private val key : (position: Int, item: TourItemActionEntity) -> Any,
    private val items: List<TourItemActionEntity>
) : (Int) -> Any {
    override fun invoke(position: Int) = key(position, items[position])
}
