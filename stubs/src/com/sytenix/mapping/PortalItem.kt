// Stand-in for the missing SDK: an item of a portal, read from the local catalogue.
package com.sytenix.mapping

import com.sytenix.LoadStatus
import com.sytenix.Loadable
import com.sytenix.LoadableImage
import com.sytenix.exceptions.ArcGISAuthenticationException
import com.sytenix.geometry.Envelope
import com.sytenix.geometry.SpatialReference
import com.sytenix.internal.localdata.LocalData
import com.sytenix.internal.localdata.LocalLoadable
import com.sytenix.internal.localdata.LocalPortalServer
import com.sytenix.internal.localdata.strings
import com.sytenix.portal.Portal
import com.sytenix.portal.PortalItemType
import java.time.Instant
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

/**
 * An item of [portal]. Loading reads it from the local catalogue; an item the portal's user may
 * not see fails to load with an authentication error.
 */
public class PortalItem private constructor(
    public val portal: Portal,
    private var json: JSONObject,
    private val inCatalog: Boolean
) : Loadable {

    /** The item [itemId] of [portal]. */
    public constructor(portal: Portal, itemId: String) : this(portal, JSONObject().put("id", itemId), true)

    /** A new item of [type] to add to [portal] (see PortalUser.addPortalItem). */
    public constructor(portal: Portal, type: PortalItemType) :
        this(portal, JSONObject().put("type", type.encoding).put("tags", org.json.JSONArray()), false)

    /** The item at an item URL (`.../home/item.html?id=<id>` or `.../sharing/rest/content/items/<id>`). */
    public constructor(url: String) : this(Portal(portalUrlOf(url)), itemIdOf(url))

    internal constructor(portal: Portal, entry: JSONObject) : this(portal, LocalPortalServer.itemJson(entry, portal.url), true)

    /** An item described inside a package file, with its [data] (see MobileScenePackage). */
    internal constructor(json: JSONObject, data: ByteArray) : this(Portal(""), json, false) {
        packageData = data
    }

    private var packageData: ByteArray? = null

    public val itemId: String get() = json.optString("id")
    public var title: String
        get() = json.optString("title")
        set(value) { json.put("title", value) }
    public var description: String
        get() = json.optString("description")
        set(value) { json.put("description", value) }
    public var snippet: String
        get() = json.optString("snippet")
        set(value) { json.put("snippet", value) }
    public val tags: MutableList<String> = json.optJSONArray("tags").strings().toMutableList()
    public val type: PortalItemType get() = PortalItemType.fromEncoding(json.optString("type"))
    public val typeName: String get() = json.optString("type")
    public val typeKeywords: List<String> get() = json.optJSONArray("typeKeywords").strings()
    public val owner: String get() = json.optString("owner")
    public val accessInformation: String get() = json.optString("accessInformation")
    public val name: String get() = json.optString("name").ifEmpty { title }
    public val size: Long get() = json.optLong("size")
    public val viewCount: Int get() = json.optInt("numViews")
    public val created: Instant? get() = json.optLong("created", -1).takeIf { it >= 0 }?.let { Instant.ofEpochMilli(it) }
    public val modified: Instant? get() = json.optLong("modified", -1).takeIf { it >= 0 }?.let { Instant.ofEpochMilli(it) }

    /** The URL of the service the item stands for, or null. */
    public val serviceUrl: String? get() = json.optString("url").ifEmpty { null }

    /** The item's REST URL; its data is at `url + "/data"`. */
    public val url: String get() = "${portal.url}/sharing/rest/content/items/$itemId"

    /** The item's area, in WGS84. */
    public val extent: Envelope?
        get() = json.optJSONArray("extent")?.let {
            val min = it.getJSONArray(0)
            val max = it.getJSONArray(1)
            Envelope(min.getDouble(0), min.getDouble(1), max.getDouble(0), max.getDouble(1), spatialReference = SpatialReference.wgs84())
        }

    public var thumbnail: LoadableImage? = null

    private val loader = LocalLoadable {
        if (inCatalog) {
            val entry = LocalData.item(itemId)
                ?: throw NoSuchElementException("Item does not exist or is inaccessible: $itemId")
            if (!portal.canSee(entry)) {
                if (portal.user == null) throw ArcGISAuthenticationException.TokenRequiredException()
                throw ArcGISAuthenticationException("You do not have permissions to access this item.")
            }
            json = LocalPortalServer.itemJson(entry, portal.url)
            if (thumbnail == null) thumbnail = entry.opt("thumbnailImage") as? LoadableImage
            if (tags.isEmpty()) tags.addAll(json.optJSONArray("tags").strings())
        }
    }

    override val loadStatus: StateFlow<LoadStatus> get() = loader.loadStatus
    override suspend fun load(): Result<Unit> = loader.load()
    override suspend fun retryLoad(): Result<Unit> = loader.retryLoad()
    override fun cancelLoad(): Unit = loader.cancelLoad()

    /** The item's data: its file, or its JSON (web scene, web map). */
    public suspend fun fetchData(): Result<ByteArray> = runCatching {
        load().getOrThrow()
        packageData ?: LocalData.item(itemId)?.let { LocalData.itemData(it) } ?: ByteArray(0)
    }.onFailure { if (it is CancellationException) throw it }

    /** The item as JSON, as [fromJsonOrNull] reads it. */
    public fun toJson(): String = json.toString()

    /** Makes this new item the catalogue entry it was uploaded as. */
    internal fun becomeUploaded(portal: Portal, entry: JSONObject) {
        json = LocalPortalServer.itemJson(entry, portal.url)
    }

    public companion object {
        /** The item described by [json] (as [toJson] writes it), or null if it is no item JSON. */
        public fun fromJsonOrNull(json: String, portal: Portal): PortalItem? = runCatching {
            val obj = JSONObject(json)
            val id = obj.optString("id")
            if (id.isEmpty()) null else PortalItem(portal, obj, LocalData.item(id) != null)
        }.getOrNull()

        private fun itemIdOf(url: String): String =
            Regex("[?&]id=([^&#]+)").find(url)?.groupValues?.get(1)
                ?: url.substringAfter("/content/items/", "").substringBefore('/').substringBefore('?')

        private fun portalUrlOf(url: String): String = when {
            url.contains("/sharing/") -> url.substringBefore("/sharing/")
            url.contains("/home/") -> url.substringBefore("/home/")
            else -> url.substringBefore('?')
        }
    }
}
