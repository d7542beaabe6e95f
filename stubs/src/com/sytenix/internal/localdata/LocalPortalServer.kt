// Stand-in for the portal REST servers: answers /sharing/rest/ requests under the portals the local data names (https only) from the local catalogue, and layer service URLs with their local descriptions.
package com.sytenix.internal.localdata

import java.net.URI
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONObject

/**
 * Answers the portal REST paths the app requests (portal self, item, item data, searches) from the
 * local catalogue, but only under the portals the local data names by their https URLs: the
 * catalogue's portal and the organisations' enterprise portals of the users list. It also answers the
 * service URLs of the local services data with their description. Other URLs (any other host, path
 * or scheme) are not answered here, so they go to the network as for any server.
 */
internal object LocalPortalServer {

    /** The answer as (status code, content type, bytes), or null when the URL is no REST path of a portal answered here. */
    fun answer(url: String): Triple<Int, String, ByteArray>? {
        // Split by hand: the app's search URLs carry unencoded spaces and quotes.
        val path = url.substringBefore('?')
        LocalData.service(path)?.let { return Triple(200, "application/json", it.toString().toByteArray()) }
        if (!path.contains("/sharing/rest")) return null
        val rest = path.substringAfter("/sharing/rest")
        val portalUrl = path.substringBefore("/sharing/rest").trimEnd('/')
        if (portalUrl !in LocalData.portalUrls) return null
        val query = parseQuery(url.substringAfter('?', ""))
        val parts = rest.trim('/').split('/')
        val json: Any? = when {
            rest.trimEnd('/') == "/portals/self" -> portalSelf(portalUrl)
            parts.size >= 3 && parts[0] == "content" && parts[1] == "items" -> {
                val entry = LocalData.item(parts[2]) ?: return notFound()
                if (parts.getOrNull(3) == "data") {
                    val data = LocalData.itemData(entry) ?: return notFound()
                    return Triple(200, "application/octet-stream", data)
                }
                itemJson(entry, portalUrl)
            }
            parts.size >= 4 && parts[0] == "content" && parts[1] == "groups" && parts[3] == "search" ->
                search(query, portalUrl, parts[2])
            parts.firstOrNull() == "search" -> search(query, portalUrl, null)
            else -> null
        }
        json ?: return notFound()
        return Triple(200, "application/json", json.toString().toByteArray())
    }

    private fun notFound() = Triple(404, "application/json",
        """{"error":{"code":404,"message":"Item does not exist or is inaccessible."}}""".toByteArray())

    private fun parseQuery(raw: String): Map<String, String> = raw.split('&').filter { it.contains('=') }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to runCatching { URLDecoder.decode(it.substringAfter('='), "UTF-8") }.getOrDefault(it.substringAfter('=')) }

    private fun portalSelf(portalUrl: String): JSONObject = JSONObject(LocalData.portalInfo.toString()).apply {
        remove("url") // the catalogue's own portal URL, not part of any portal's self
        // Access, OAuth support and version are the same fixed values for every portal answered
        // here, whereas a real portal reports its own settings; only the host name comes from the
        // requested URL.
        put("access", "public")
        put("supportsOAuth", true)
        put("isSupportOAuth", true)
        put("currentVersion", "11.3")
        put("portalHostname", runCatching { URI(portalUrl).host }.getOrNull().orEmpty())
        getJSONObject("helperServices").put("geocode", JSONArray().put(JSONObject().put("url", geocodeUrl(portalUrl))))
    }

    /** The geocode helper service of a portal; every locator is answered from the local gazetteer. */
    fun geocodeUrl(portalUrl: String) = "${portalUrl.trimEnd('/')}/sharing/rest/services/GeocodeServer"

    /** An item entry as the REST item JSON, without its data. */
    fun itemJson(entry: JSONObject, portalUrl: String): JSONObject = JSONObject(entry.toString()).apply {
        remove("data"); remove("dataFile"); remove("uploadedData"); remove("thumbnailImage")
        put("portalUrl", portalUrl)
    }

    private fun search(query: Map<String, String>, portalUrl: String, groupId: String?): JSONObject {
        val q = CatalogQuery(query["q"].orEmpty())
        val categories = query["categories"]?.split(',')?.filter { it.isNotBlank() }.orEmpty()
        val found = synchronized(LocalData) {
            LocalData.items.filter { e ->
                q.matches(e) && (groupId == null || e.optJSONArray("groups").strings().contains(groupId)) &&
                    (categories.isEmpty() || e.optJSONArray("categories").strings().any { c -> categories.any { it.equals(c, true) } })
            }
        }
        val sorted = CatalogQuery.sort(found, query["sortField"], query["sortOrder"] == "asc")
        val start = (query["start"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val num = query["num"]?.toIntOrNull() ?: 10
        val page = sorted.drop(start - 1).take(num)
        val next = if (start - 1 + page.size < sorted.size) start + page.size else -1
        return JSONObject().put("total", sorted.size).put("start", start).put("num", num).put("nextStart", next)
            .put("results", JSONArray(page.map { itemJson(it, portalUrl) }))
    }
}
