/*
 * Content-type lookup for list rows that returns null for every index.
 */
package com.esri.earth.portal.ui

class EnterpriseEntranceItemsContentType(private val items: Array<EnterpriseEntranceEntity>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return null
    }
}
