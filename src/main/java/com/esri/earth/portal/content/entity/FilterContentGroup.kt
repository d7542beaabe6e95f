package com.esri.earth.portal.content.entity

/**
 * Filter action item type
 */
class FilterContentGroup(val title:Int,val list: MutableList<FilterContentItem>)
