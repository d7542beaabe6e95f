// Stand-in for the missing SDK: the settings of a portal, read from the local catalogue.
package com.sytenix.portal

import com.sytenix.mapping.Basemap
import com.sytenix.mapping.PortalItem
import org.json.JSONObject

/** A portal's settings: galleries, default basemap and helper services. */
public class PortalInfo internal constructor(public val portal: Portal, private val json: JSONObject) {

    public val portalName: String get() = json.optString("name")

    public val livingAtlasGroupQuery: String? get() = json.optString("livingAtlasGroupQuery").ifEmpty { null }

    public val basemapGalleryGroupQuery: String? get() = json.optString("basemapGalleryGroupQuery").ifEmpty { null }

    public val useVectorBasemaps: Boolean get() = json.optBoolean("useVectorBasemaps")

    /** The portal's default basemap. */
    public val defaultBasemap: Basemap?
        get() = json.optString("defaultBasemapItemId").ifEmpty { null }?.let { Basemap(PortalItem(portal, it)) }

    public val helperServices: PortalHelperServices? get() = json.optJSONObject("helperServices")?.let { PortalHelperServices(it) }

    public fun toJson(): String = json.toString()
}

/** The helper services a portal names: the geocode service URLs and the rest as JSON. */
public class PortalHelperServices internal constructor(private val json: JSONObject) {
    public val geocode: List<String>
        get() = json.optJSONArray("geocode")?.let { a -> (0 until a.length()).map { a.getJSONObject(it).optString("url") } }.orEmpty()

    public fun toJson(): String = json.toString()
}
