/*
 * Turns a (position, item) key function into a lookup by position alone.
 */
package com.esri.earth.tour.ui

@PublishedApi
internal class IndexedItemKey(
	private val key: (Int, Any) -> Any,
	private val items: List<Any>,
) : Function1<Int, Any> {
	override fun invoke(position: Int) = key(position, items[position])
}
