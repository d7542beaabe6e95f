// Stand-in for the missing SDK: a user of the local users list, with groups, favourites and item upload changing the in-memory catalogue.
package com.sytenix.portal

import com.sytenix.LoadStatus
import com.sytenix.Loadable
import com.sytenix.LoadableImage
import com.sytenix.exceptions.ArcGISAuthenticationException
import com.sytenix.internal.localdata.LocalData
import com.sytenix.internal.localdata.LocalLoadable
import com.sytenix.mapping.PortalItem
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONArray
import org.json.JSONObject

/** The user [username] of [portal]; loading reads the user from the local users list. */
public class PortalUser(public val portal: Portal, public val username: String) : Loadable {

    private var user: LocalData.User? = null

    public val fullName: String get() = user?.fullName.orEmpty()
    public val email: String get() = user?.email.orEmpty()
    public val organizationId: String? get() = user?.orgId
    public val organizationName: String? get() = user?.organization

    /** The id of the group that holds the user's favourite items. */
    public val favoritesGroupId: String? get() = user?.let { LocalData.favoritesGroupId(it.username) }

    /** The groups the user belongs to. */
    public val groups: List<PortalGroup>
        get() = user?.let { u -> LocalData.groupsOf(u.username).map { PortalGroup(portal, it) } }.orEmpty()

    /** The user's picture; the local users list has none. */
    public val thumbnail: LoadableImage? get() = null

    private val loader = LocalLoadable {
        user = LocalData.user(username) ?: throw ArcGISAuthenticationException("User $username does not exist.")
    }

    override val loadStatus: StateFlow<LoadStatus> get() = loader.loadStatus
    override suspend fun load(): Result<Unit> = loader.load()
    override suspend fun retryLoad(): Result<Unit> = loader.retryLoad()
    override fun cancelLoad(): Unit = loader.cancelLoad()

    private fun entryOf(item: PortalItem): JSONObject =
        LocalData.item(item.itemId) ?: throw NoSuchElementException("Item does not exist or is inaccessible: ${item.itemId}")

    /** Adds [portalItem] to the user's favourites group. */
    public suspend fun addToFavorites(portalItem: PortalItem): Result<Unit> = edit {
        val groups = entryOf(portalItem).getJSONArray("groups")
        val fav = favoritesGroupId!!
        if ((0 until groups.length()).none { groups.getString(it) == fav }) groups.put(fav)
    }

    /** Removes [portalItem] from the user's favourites group. */
    public suspend fun removeFromFavorites(portalItem: PortalItem): Result<Unit> = edit {
        val groups = entryOf(portalItem).getJSONArray("groups")
        val fav = favoritesGroupId!!
        (groups.length() - 1 downTo 0).filter { groups.getString(it) == fav }.forEach { groups.remove(it) }
    }

    /**
     * Adds a new item owned by this user with [content] to the catalogue; [portalItem] then
     * becomes that item. An item of the same title and type of this user already exists: the
     * failure's cause says "Item '<title>' already exists.".
     */
    public suspend fun addPortalItem(
        portalItem: PortalItem,
        content: PortalItemContentParameters,
        folder: PortalFolder?
    ): Result<Unit> = edit {
        val u = user!!
        val duplicate = LocalData.items.any {
            it.optString("owner").equals(u.username, true) && it.optString("title") == portalItem.title &&
                it.optString("type").equals(portalItem.type.encoding, true)
        }
        if (duplicate) {
            throw IllegalStateException("Unable to add the item.", IllegalStateException("Item '${portalItem.title}' already exists."))
        }
        val now = System.currentTimeMillis()
        val entry = JSONObject()
            .put("id", UUID.randomUUID().toString().replace("-", ""))
            .put("title", portalItem.title).put("type", portalItem.type.encoding)
            .put("typeKeywords", JSONArray()).put("tags", JSONArray(portalItem.tags))
            .put("owner", u.username).put("orgId", u.orgId).put("access", "private").put("contentStatus", "")
            .put("groups", JSONArray()).put("categories", JSONArray())
            .put("snippet", portalItem.snippet).put("description", portalItem.description)
            .put("accessInformation", "").put("created", now).put("modified", now)
            .put("size", content.data?.size ?: 0).put("numViews", 0)
            .put("name", content.fileName ?: portalItem.title)
        content.data?.let { entry.put("uploadedData", it) }
        portalItem.thumbnail?.let { entry.put("thumbnailImage", it) }
        content.url?.let { entry.put("url", it) }
        folder?.let { entry.put("ownerFolder", it.folderId) }
        LocalData.items.add(entry)
        portalItem.becomeUploaded(portal, entry)
    }

    /** Runs a change of the catalogue for the loaded user. */
    private suspend fun edit(change: () -> Unit): Result<Unit> = runCatching {
        load().getOrThrow()
        synchronized(LocalData) { change() }
    }.onFailure { if (it is CancellationException) throw it }
}
