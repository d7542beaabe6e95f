/*
 * Maps an index to the key computed from that index and its array entry.
 */
package com.esri.earth.tour.ui

class AddNewActionKey(private val key: (Int, AddNewActionEntity) -> Any,
                      private val items: Array<AddNewActionEntity>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
