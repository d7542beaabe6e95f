// Stand-in for the missing SDK: the parameters of a feature table query.
package com.sytenix.data

import com.sytenix.geometry.Geometry

/**
 * A query of a feature table: a where clause ("1=1", or comparisons such as `POP > 1000 AND
 * NAME = 'Lima'`), paging by [resultOffset] and [maxFeatures] (0 for all), and an order.
 */
public class QueryParameters {
    public var whereClause: String = ""
    public var maxFeatures: Int = 0
    public var resultOffset: Int = 0
    public var geometry: Geometry? = null
    public var returnGeometry: Boolean = true
    public val orderByFields: MutableList<OrderBy> = mutableListOf()
}

/** Orders query results by a field. */
public class OrderBy(public val fieldName: String, public val sortOrder: SortOrder = SortOrder.Ascending)

/** The direction of an [OrderBy]. */
public enum class SortOrder { Ascending, Descending }

/** Which fields a query of a service table loads. */
public enum class QueryFeatureFields { IdsOnly, Minimum, LoadAll }
