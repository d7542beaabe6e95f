/*
 * Holds a sort choice: the field to order by, default relevance, and the direction, default
 * ascending.
 */
package com.esri.earth.portal.content.entity

class SortQueryContent {
    // 1.基于资源图标（星、人、勾等）进行排序 rating、numViews、avgRating、 uploaded、modified、title、owner、relevance
    var query: String = "relevance"
    // 2。排序顺序 asc 、desc
    var order: String = "asc"

    override fun equals(other: Any?): Boolean {
        return false
    }
}
