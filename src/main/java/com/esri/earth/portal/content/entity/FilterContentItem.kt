/*
 * Holds one filter option: a query fragment, a label resource and an optional date key.
 */
package com.esri.earth.portal.content.entity

class FilterContentItem(val queryContent:String,val content:Int,val dateTag:String="") {

    override fun equals(other: Any?): Boolean {
        return false
    }
}
