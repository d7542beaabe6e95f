/*
 * Holds the state of one portal content search: category, type and status clauses, free text,
 * sort, paging, time and source tab.
 */
package com.esri.earth.portal.content.entity

data class PortalContentSearchEntity(var livingAtlasTag: LivingAtlasTag = LivingAtlasTag.default) {

    var dataType: String = defaultDataTypeQuery
    var searchContent: String = ""
    var status: String = ""
    var sortField: String = "relevance"
    var sortOrder: String = "asc"
    var pageLimit: Int = 20
    var startIndex: Int = 1
    var time: String = ""
    var groupTag: GroupTypeTab = GroupTypeTab.default

    /**
     * The getter always returns toString(), so the tag reflects the filters and sort but not
     * pageLimit or startIndex; a value assigned to it is never returned.
     */
    var requestTag: String = ""
        get() {
            return toString()
        }

    override fun toString(): String {
        return "livingAtlasTag=${livingAtlasTag.query}, dataType='$dataType', searchContent='$searchContent', status='$status', sortField='$sortField', sortOrder='$sortOrder', time='$time', groupTag=${groupTag.query}"
    }

    override fun hashCode(): Int {
        return livingAtlasTag.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return false
    }

}
