// Stand-in for the missing SDK: a portal that loads its portal self through the HTTP client (answered locally only for the local data's portals), with content, search and sign-in answered from the local catalogue and users list.
package com.sytenix.portal

import com.sytenix.ArcGISEnvironment
import com.sytenix.Loadable
import com.sytenix.exceptions.ArcGISAuthenticationException
import com.sytenix.httpcore.Request
import com.sytenix.internal.localdata.CatalogQuery
import com.sytenix.internal.localdata.LocalData
import com.sytenix.internal.localdata.LocalLoadable
import com.sytenix.internal.localdata.strings
import com.sytenix.mapping.Basemap
import com.sytenix.mapping.PortalItem
import java.util.concurrent.CancellationException
import org.json.JSONObject

/**
 * A portal at [url]. Loading it reads the portal information (`sharing/rest/portals/self`) through
 * [ArcGISEnvironment.arcGISHttpClient] as any request: the portals of the local data are answered
 * locally, any other URL goes to the network (and fails where no portal answers); with
 * [Connection.Authenticated] it also signs in: the credential stored for the portal, or the one
 * the authentication challenge handler gives, must belong to a user of the local users list.
 */
public class Portal(
    url: String,
    public val connection: Connection = Connection.Anonymous
) : Loadable {

    /** How the portal is accessed. */
    public enum class Connection { Anonymous, Authenticated }

    public val url: String = url.trimEnd('/')

    /** The signed-in user; null until an authenticated portal has loaded. */
    public var user: PortalUser? = null
        private set

    /** The portal's settings; null until loaded. */
    public var portalInfo: PortalInfo? = null
        private set

    private val loader = LocalLoadable {
        val self = Request.builder().url("${this.url}/sharing/rest/portals/self").addParameter("f", "json").build()
        val info = PortalInfo(this, JSONObject(ArcGISEnvironment.arcGISHttpClient.execute(self).getOrThrow().use { it.body!!.string() }))
        if (connection == Connection.Authenticated) {
            val credential = ArcGISEnvironment.authenticationManager.credentialFor(this.url)
            val localUser = LocalData.user(credential.username)
                ?: throw ArcGISAuthenticationException("Invalid username or password.")
            user = PortalUser(this, localUser.username).also { it.load().getOrThrow() }
        }
        portalInfo = info
    }

    override val loadStatus: kotlinx.coroutines.flow.StateFlow<com.sytenix.LoadStatus> get() = loader.loadStatus
    override suspend fun load(): Result<Unit> = loader.load()
    override suspend fun retryLoad(): Result<Unit> = loader.retryLoad()
    override fun cancelLoad(): Unit = loader.cancelLoad()

    /** True when the entry may be seen: public, or shared with the signed-in user's organisation, or own. */
    internal fun canSee(entry: JSONObject): Boolean {
        val u = user
        return when (entry.optString("access")) {
            "public" -> true
            "org" -> u != null && entry.optString("orgId") == u.organizationId
            else -> u != null && entry.optString("owner").equals(u.username, ignoreCase = true)
        }
    }

    /** Searches the catalogue's items with the query, categories, sort order and paging of [parameters]. */
    public suspend fun findItems(parameters: PortalQueryParameters): Result<PortalQueryResultSet<PortalItem>> =
        runCatching {
            val query = CatalogQuery(parameters.query)
            val found = synchronized(LocalData) {
                LocalData.items.filter { e ->
                    canSee(e) && query.matches(e) && (parameters.groupId == null ||
                        e.optJSONArray("groups").strings().contains(parameters.groupId)) &&
                        (parameters.categories.isEmpty() || e.optJSONArray("categories").strings()
                            .any { c -> parameters.categories.any { it.equals(c, ignoreCase = true) } })
                }
            }
            parameters.page(found) { PortalItem(this, it) }
        }.onFailure { if (it is CancellationException) throw it }

    /** Searches the catalogue's groups. */
    public suspend fun findGroups(portalQueryParameters: PortalQueryParameters): Result<PortalQueryResultSet<PortalGroup>> =
        runCatching {
            val query = CatalogQuery(portalQueryParameters.query)
            val found = synchronized(LocalData) {
                LocalData.groups.filter { !it.optString("id").startsWith("favorites_") && query.matches(it) }
            }
            portalQueryParameters.page(found) { PortalGroup(this, it) }
        }.onFailure { if (it is CancellationException) throw it }

    /** The basemaps of the portal's basemap gallery group. */
    public suspend fun fetchBasemaps(): Result<List<Basemap>> = galleryBasemaps("basemapGalleryGroupQuery")

    /** The basemaps of the portal's vector basemap gallery group. */
    public suspend fun fetchVectorBasemaps(): Result<List<Basemap>> = galleryBasemaps("vectorBasemapGalleryGroupQuery")

    private suspend fun galleryBasemaps(key: String): Result<List<Basemap>> = runCatching {
        load().getOrThrow()
        val group = findGroups(PortalQueryParameters(LocalData.portalInfo.optString(key))).getOrThrow().results
            .firstOrNull() ?: return@runCatching emptyList()
        val params = PortalQueryParameters("group:${group.id}").apply { limit = 100; sortField = "title"; sortOrder = PortalQuerySortOrder.Ascending }
        findItems(params).getOrThrow().results.filter { it.type == PortalItemType.WebMap }.map { Basemap(it) }
    }.onFailure { if (it is CancellationException) throw it }
}
