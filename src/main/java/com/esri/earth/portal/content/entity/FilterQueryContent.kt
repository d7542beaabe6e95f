package com.esri.earth.portal.content.entity

class FilterQueryContent {
    //item 类型: "\"Web Scene\"","\"Web Map\"","\"Map Service\"","\"Feature Service\"" ...
    var dataType: String = defaultDataTypeQuery
    //item 创建编辑日期：modified:[1680498617662 TO 1681449287724] 起止日期必须时间戳形式
    var dataModified: String = ""
    //item 状态 contentstatus:(deprecated)、 contentstatus:(public_authoritative) and orgid:xxxx
    var status: String = ""
    var dateTag: String = ""

    /**
     * Joins the four fields with "--"; filters with equal fields give equal strings, while equals
     * is never true.
     */
    override fun toString(): String {
        return "$dataType--$dataModified--$status--$dateTag"
    }

    override fun equals(other: Any?): Boolean {
        return false
    }
}
