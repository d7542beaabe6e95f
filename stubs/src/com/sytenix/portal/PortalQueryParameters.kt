// Stand-in for the missing SDK: the parameters of a portal search (query text, categories, sort, paging).
package com.sytenix.portal

import com.sytenix.internal.localdata.CatalogQuery
import org.json.JSONObject

/**
 * A portal search: [query] in the portal's query syntax, optional [categories], a sort field
 * and order, and a page of [limit] results starting at [startIndex] (1-based).
 */
public open class PortalQueryParameters(public var query: String = "") {
    public val categories: MutableList<String> = mutableListOf()
    public var limit: Int = 10
    public var startIndex: Int = 1
    public var sortField: String? = null
    public var sortOrder: PortalQuerySortOrder = PortalQuerySortOrder.Ascending

    /** Limits the search to the items of one group. */
    internal var groupId: String? = null

    internal fun copy(startIndex: Int): PortalQueryParameters = PortalQueryParameters(query).also {
        it.categories.addAll(categories); it.limit = limit; it.startIndex = startIndex
        it.sortField = sortField; it.sortOrder = sortOrder; it.groupId = groupId
    }

    /** Sorts [entries] and returns the page these parameters ask for. */
    internal fun <T> page(entries: List<JSONObject>, make: (JSONObject) -> T): PortalQueryResultSet<T> {
        val sorted = CatalogQuery.sort(entries, sortField, sortOrder == PortalQuerySortOrder.Ascending)
        val start = startIndex.coerceAtLeast(1)
        val page = sorted.drop(start - 1).take(limit.coerceAtLeast(0))
        val next = if (start - 1 + page.size < sorted.size) copy(start + page.size) else null
        return PortalQueryResultSet(page.map(make), sorted.size.toLong(), this, next)
    }
}

/** The sort order of a portal search. */
public enum class PortalQuerySortOrder { Ascending, Descending }

/** One page of search results; [nextQueryParameters] asks for the next page, or is null. */
public class PortalQueryResultSet<T> internal constructor(
    public val results: List<T>,
    public val totalResults: Long,
    public val queryParameters: PortalQueryParameters,
    public val nextQueryParameters: PortalQueryParameters?
)

/** The parameters of a search within a group's content. */
public class PortalGroupContentSearchParameters private constructor(query: String) : PortalQueryParameters(query) {
    public companion object {
        /** Searches all items of the group. */
        public fun items(): PortalGroupContentSearchParameters = PortalGroupContentSearchParameters("")

        /** Searches the group's items matching [query]. */
        public fun query(query: String): PortalGroupContentSearchParameters = PortalGroupContentSearchParameters(query)
    }
}
