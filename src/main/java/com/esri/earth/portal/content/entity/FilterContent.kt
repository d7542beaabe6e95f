/*
 * Builds the fixed filter options for a portal content search as four groups: item type,
 * downloadable package type, date modified and status. Each option pairs a portal search query
 * fragment with a string resource for its label. getPortalFilterContent returns the groups in
 * display order. The date options read the device clock when they are built, so their
 * epoch-millisecond bounds reflect the moment of that call and need rebuilding for a fresh "now".
 */
package com.esri.earth.portal.content.entity

import com.sytenix.portal.Portal
import com.esri.resources.R
import java.util.Calendar

/**
 * Default item-type clause, with the quoted type names joined by OR; PortalContentSearchEntity
 * starts its dataType with it.
 */
const val defaultDataTypeQuery = "\"Map Service\" OR \"Feature Service\" OR \"Image Service\" OR \"KML\" OR \"Scene Service\" OR \"Web Scene\" OR \"Mobile Scene Package\" OR \"Vector Tile Service\" OR \"Web Map\" OR \"3DTiles Service\""

/**
 * Every call builds new lists, which also re-reads the clock for the date group.
 */
fun getPortalFilterContent(): List<FilterContentGroup> {
    return listOf(
        getItemTypeGroup(),
        getDownloadItemTypeGroup(),
        getItemDataModifiedGroup(),
        getItemStatusGroup()
    )
}

private fun getItemTypeGroup():FilterContentGroup{
    val itemTypes = mutableListOf<FilterContentItem>()
    itemTypes.add(FilterContentItem("\"Web Scene\"",R.string.web_scene))
    itemTypes.add(FilterContentItem("\"Web Map\"",R.string.web_map))
    itemTypes.add(FilterContentItem("\"Feature Service\"",R.string.feature_service))
    itemTypes.add(FilterContentItem("\"Map Service\"",R.string.map_service))
    itemTypes.add(FilterContentItem("\"Scene Service\"",R.string.scene_service))
    itemTypes.add(FilterContentItem("\"Image Service\"",R.string.image_service))
    itemTypes.add(FilterContentItem("\"KML\"",R.string.kml))
    itemTypes.add(FilterContentItem("\"Vector Tile Service\"",R.string.vector_tile_service_title))
    itemTypes.add(FilterContentItem("\"3DTiles Service\"",R.string.threeDtiles))

    return FilterContentGroup(R.string.item_type,itemTypes)
}

/**
 * This group is given title 0 rather than a string resource, unlike the other three groups.
 */
private fun getDownloadItemTypeGroup():FilterContentGroup{
    val itemTypes = mutableListOf<FilterContentItem>()
    itemTypes.add(FilterContentItem("\"Scene Package\"",R.string.spk))
    itemTypes.add(FilterContentItem("\"Tile Package\"",R.string.tpk))
    itemTypes.add(FilterContentItem("\"GeoPackage\"",R.string.gpkg))
    itemTypes.add(FilterContentItem("\"Mobile Scene Package\"",R.string.mspk))

    return FilterContentGroup(0,itemTypes)
}

/**
 * With a portal whose user is known, authoritative means org-authoritative within that user's
 * orgid, or public-authoritative; otherwise it is public-authoritative only.
 */
private fun getItemStatusGroup(portal: Portal?=null):FilterContentGroup{
    val itemStatusTypes = mutableListOf<FilterContentItem>()

    val authoritative =  if (portal!=null&&portal.user !=null){
       String.format("((contentstatus:org_authoritative orgid:%s) OR contentstatus:public_authoritative)", portal.user!!.organizationId)
    }else{
        "(contentstatus: public_authoritative)"
    }
    itemStatusTypes.add(FilterContentItem(authoritative,R.string.authoritative))
    itemStatusTypes.add(FilterContentItem("contentstatus:(deprecated)",R.string.deprecated))
    return FilterContentGroup(R.string.status, itemStatusTypes)
}

/**
 * The third argument gives each date option a fixed key, separate from its localized label.
 */
private fun getItemDataModifiedGroup():FilterContentGroup{
    val itemDataModifiedTypes = mutableListOf<FilterContentItem>()
    itemDataModifiedTypes.add(FilterContentItem(getItemTodayDataModified(),R.string.today,"today"))
    itemDataModifiedTypes.add(FilterContentItem(getItemYesterdayDataModified(),R.string.yesterday,"yesterday"))
    itemDataModifiedTypes.add(FilterContentItem(getItemLast7DataModified(),R.string.last_7_days,"last7days"))
    itemDataModifiedTypes.add(FilterContentItem(getItemLast30DataModified(),R.string.last_30_days,"last30days"))
    return FilterContentGroup(R.string.date_modified,itemDataModifiedTypes)
}

/**
 * The range runs from local midnight today to the current moment in epoch milliseconds; e.g. at
 * 14:30 the lower bound is today at 00:00:00.000.
 */
private fun getItemTodayDataModified():String{
    val calendar = Calendar.getInstance()
    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0

    return "modified:[" + calendar.time.time + " TO " + Calendar.getInstance().time.time + "]"
}

private fun getItemYesterdayDataModified():String{
    val afterCalendar = Calendar.getInstance()
    val beforeCalendar = Calendar.getInstance()
    // The end bound moves back one day and is then set to 23:59:59 of that date; set() leaves
    // MILLISECOND at its current value.
    beforeCalendar.add(Calendar.DAY_OF_WEEK, -1)
    //开始时间 0:0:0
    //结束时间 23:59:59
    beforeCalendar.set(beforeCalendar.get(Calendar.YEAR), beforeCalendar.get(Calendar.MONTH), beforeCalendar.get(
        Calendar.DAY_OF_MONTH),23,59,59)

    afterCalendar.add(Calendar.DAY_OF_YEAR, -1)
    // This indexed assignment calls set(year, month, day, 0, 0, 0), so the start is 00:00:00 of
    // yesterday, with milliseconds kept from the current time.
    afterCalendar[afterCalendar.get(Calendar.YEAR), afterCalendar.get(Calendar.MONTH), afterCalendar.get(
        Calendar.DAY_OF_MONTH), 0, 0] = 0

    return "modified:[" + afterCalendar.time.time + " TO " + beforeCalendar.time.time + "]"
}

private fun getItemLast7DataModified():String{
    val beforeCalendar = Calendar.getInstance()
    // The start is seven days back, cut to 00:00:00, so the window covers seven whole days plus
    // today so far; e.g. on the 10th it starts on the 3rd.
    beforeCalendar.add(Calendar.DAY_OF_MONTH, -7)
    //开始时间 0:0:0
    beforeCalendar[beforeCalendar.get(Calendar.YEAR), beforeCalendar.get(Calendar.MONTH), beforeCalendar.get(
        Calendar.DAY_OF_MONTH), 0, 0] = 0

    return "modified:[" + beforeCalendar.time.time + " TO " + Calendar.getInstance().time.time + "]"
}

private fun getItemLast30DataModified():String{
    val beforeCalendar = Calendar.getInstance()
    // The start is one calendar month back, so the window's length varies with the month; Calendar
    // clamps the day, so 31 March becomes the last day of February.
    beforeCalendar.add(Calendar.MONTH, -1)
    //开始时间 0:0:0
    beforeCalendar[beforeCalendar.get(Calendar.YEAR), beforeCalendar.get(Calendar.MONTH), beforeCalendar.get(
        Calendar.DAY_OF_MONTH), 0, 0] = 0

    return "modified:[" + beforeCalendar.time.time + " TO " + Calendar.getInstance().time.time + "]"
}
