// Stand-in for the portal, sign-in, geocoding and layer service servers: reads the local users list (with their organisations' portals), portal catalogue, gazetteer and service descriptions (stubs/data/sytenix-stub).
package com.sytenix.internal.localdata

import org.json.JSONArray
import org.json.JSONObject

/**
 * The local data that answers in place of the servers. The catalogue is read once and then kept
 * in memory, so favourites and uploads change it for the running program.
 */
internal object LocalData {

    private fun read(name: String): String = bytes(name).toString(Charsets.UTF_8)

    private fun bytes(name: String): ByteArray =
        checkNotNull(LocalData::class.java.getResourceAsStream("/sytenix-stub/$name")) {
            "Local data $name is missing"
        }.use { it.readBytes() }

    /** A user of the local users list, with the URL of their organisation's enterprise portal. */
    internal class User(
        val username: String,
        val password: String,
        val fullName: String,
        val organization: String,
        val orgId: String,
        val portal: String,
        val email: String
    )

    val users: List<User> by lazy {
        JSONArray(read("users.json")).objects().map {
            User(
                it.getString("username"), it.getString("password"), it.getString("fullName"),
                it.getString("organization"), it.getString("orgId"), it.getString("portal"), it.optString("email")
            )
        }
    }

    /** Returns the user whose name and password match, or null. */
    fun checkCredentials(username: String, password: String): User? =
        users.firstOrNull { it.username.equals(username, ignoreCase = true) && it.password == password }

    fun user(username: String): User? = users.firstOrNull { it.username.equals(username, ignoreCase = true) }

    private val catalog: JSONObject by lazy { JSONObject(read("catalog.json")) }

    val portalInfo: JSONObject get() = catalog.getJSONObject("portal")

    /** The portals answered here: the catalogue's portal and the organisations' enterprise portals. */
    val portalUrls: Set<String> by lazy { setOf(portalInfo.getString("url")) + users.map { it.portal } }

    /** Item entries: the catalogue's items plus those uploaded while the program runs. */
    val items: MutableList<JSONObject> by lazy { catalog.getJSONArray("items").objects().toMutableList() }

    val groups: MutableList<JSONObject> by lazy { catalog.getJSONArray("groups").objects().toMutableList() }

    fun item(id: String): JSONObject? = synchronized(this) { items.firstOrNull { it.optString("id") == id } }

    fun group(id: String): JSONObject? = synchronized(this) { groups.firstOrNull { it.optString("id") == id } }

    /** The id of a user's favourites group; the group is created on first use. */
    fun favoritesGroupId(username: String): String = synchronized(this) {
        val id = "favorites_${username.lowercase()}"
        if (group(id) == null) {
            groups.add(
                JSONObject().put("id", id).put("title", "Favorites of $username").put("owner", username)
                    .put("tags", JSONArray()).put("members", JSONArray().put(username))
            )
        }
        id
    }

    /** The groups a user belongs to (favourites groups left out). */
    fun groupsOf(username: String): List<JSONObject> = synchronized(this) {
        groups.filter { g ->
            !g.optString("id").startsWith("favorites_") &&
                g.optJSONArray("members")?.strings()?.any { it.equals(username, true) } == true
        }
    }

    /** The data file of an item, or its inline data as JSON text, or null. */
    fun itemData(entry: JSONObject): ByteArray? {
        entry.optString("dataFile").takeIf { it.isNotEmpty() }?.let { return bytes(it) }
        (entry.opt("uploadedData") as? ByteArray)?.let { return it }
        return entry.optJSONObject("data")?.toString()?.toByteArray()
    }

    private val featureLayers: JSONObject by lazy { JSONObject(read("features.json")) }

    /** A feature service layer of the local feature data, by its URL. */
    fun featureLayer(url: String): JSONObject? = featureLayers.optJSONObject(url)

    private val services: JSONObject by lazy { JSONObject(read("services.json")) }

    /** The description of a map or feature service of the local services data, by its URL. */
    fun service(url: String): JSONObject? = services.optJSONObject(url.substringBefore('?').trimEnd('/'))

    val gazetteer: List<JSONObject> by lazy { JSONArray(read("gazetteer.json")).objects() }
}

internal fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }

internal fun JSONArray?.strings(): List<String> = if (this == null) emptyList() else (0 until length()).map { getString(it) }
