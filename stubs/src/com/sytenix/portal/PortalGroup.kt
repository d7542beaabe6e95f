// Stand-in for the missing SDK: a portal group of the local catalogue and the search of its items.
package com.sytenix.portal

import com.sytenix.LoadStatus
import com.sytenix.Loadable
import com.sytenix.internal.localdata.LocalData
import com.sytenix.internal.localdata.LocalLoadable
import com.sytenix.internal.localdata.strings
import com.sytenix.mapping.PortalItem
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

/** A group of [portal]; loading it reads the group from the local catalogue. */
public class PortalGroup(public val portal: Portal, public val groupId: String) : Loadable {

    private var json: JSONObject? = null

    internal constructor(portal: Portal, json: JSONObject) : this(portal, json.optString("id")) {
        this.json = json
    }

    public val id: String get() = groupId
    public val title: String get() = json?.optString("title").orEmpty()
    public val owner: String get() = json?.optString("owner").orEmpty()
    public val snippet: String get() = json?.optString("snippet").orEmpty()
    public val tags: List<String> get() = json?.optJSONArray("tags").strings()

    private val loader = LocalLoadable {
        json = LocalData.group(groupId) ?: throw NoSuchElementException("Group does not exist or is inaccessible: $groupId")
    }

    override val loadStatus: StateFlow<LoadStatus> get() = loader.loadStatus
    override suspend fun load(): Result<Unit> = loader.load()
    override suspend fun retryLoad(): Result<Unit> = loader.retryLoad()
    override fun cancelLoad(): Unit = loader.cancelLoad()

    /** Searches the items shared with this group. */
    public suspend fun findItems(parameters: PortalGroupContentSearchParameters): Result<PortalQueryResultSet<PortalItem>> {
        parameters.groupId = groupId
        return portal.findItems(parameters)
    }
}
