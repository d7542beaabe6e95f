// Stand-in for the missing SDK: a table of features held in memory, queried by a small where-clause evaluator.
package com.sytenix.data

import com.sytenix.LoadStatus
import com.sytenix.Loadable
import com.sytenix.geometry.GeometryType
import com.sytenix.internal.localdata.LocalLoadable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.StateFlow

/**
 * A table of features. Subclasses fill [fields] and the features when they load.
 */
public abstract class FeatureTable internal constructor() : Loadable {

    internal val fieldList = mutableListOf<Field>()
    internal val rows = mutableListOf<Feature>()

    public var displayName: String = ""
        internal set

    public val fields: List<Field> get() = fieldList

    public var geometryType: GeometryType = GeometryType.Unknown
        internal set

    public val numberOfFeatures: Long get() = rows.size.toLong()

    /** The extent of the features' geometries, or null when none has one. */
    public val extent: com.sytenix.geometry.Envelope?
        get() = com.sytenix.geometry.GeometryEngine.combineExtentsOrNull(rows.mapNotNull { it.geometry })

    public var isPopupEnabled: Boolean = false

    public fun getField(fieldName: String): Field? = fieldList.firstOrNull { it.name.equals(fieldName, ignoreCase = true) }

    /** Reads the table's fields and features. */
    internal abstract suspend fun loadRows()

    private val loader = LocalLoadable { loadRows() }

    override val loadStatus: StateFlow<LoadStatus> get() = loader.loadStatus
    override suspend fun load(): Result<Unit> = loader.load()
    override suspend fun retryLoad(): Result<Unit> = loader.retryLoad()
    override fun cancelLoad(): Unit = loader.cancelLoad()

    /** The number of features matching [parameters]' where clause. */
    public suspend fun queryFeatureCount(parameters: QueryParameters): Result<Long> =
        query(parameters).map { it.size.toLong() }

    /** The features matching [parameters], ordered and paged. */
    public suspend fun queryFeatures(
        parameters: QueryParameters,
        queryFeatureFields: QueryFeatureFields = QueryFeatureFields.LoadAll
    ): Result<FeatureQueryResult> = query(parameters).map { found ->
        var sorted = found
        parameters.orderByFields.reversed().forEach { order ->
            val c = Comparator<Feature> { a, b -> compareValues(a.attributes[order.fieldName] as? Comparable<Any>, b.attributes[order.fieldName] as? Comparable<Any>) }
            sorted = sorted.sortedWith(if (order.sortOrder == SortOrder.Ascending) c else c.reversed())
        }
        val page = sorted.drop(parameters.resultOffset).let { if (parameters.maxFeatures > 0) it.take(parameters.maxFeatures) else it }
        FeatureQueryResult(page, fieldList)
    }

    private suspend fun query(parameters: QueryParameters): Result<List<Feature>> = runCatching {
        load().getOrThrow()
        val where = WhereClause(parameters.whereClause)
        rows.filter { where.matches(it.attributes) }
    }.onFailure { if (it is CancellationException) throw it }
}

/** A where clause of comparisons (=, <>, <, <=, >, >=, LIKE) joined by AND, or "1=1". */
internal class WhereClause(clause: String) {
    private val terms = clause.trim().takeIf { it.isNotEmpty() && it != "1=1" }
        ?.split(Regex("\\s+AND\\s+", RegexOption.IGNORE_CASE))
        ?.map { term ->
            val m = Regex("^\\s*(\\w+)\\s*(<>|<=|>=|=|<|>|LIKE)\\s*(.+?)\\s*$", RegexOption.IGNORE_CASE).find(term)
                ?: throw IllegalArgumentException("Unsupported where clause: $clause")
            Triple(m.groupValues[1], m.groupValues[2].uppercase(), m.groupValues[3])
        }.orEmpty()

    fun matches(attributes: Map<String, Any?>): Boolean = terms.all { (field, op, literal) ->
        val value = attributes.entries.firstOrNull { it.key.equals(field, ignoreCase = true) }?.value
        val text = literal.removeSurrounding("'")
        val cmp = if (value is Number && text.toDoubleOrNull() != null) value.toDouble().compareTo(text.toDouble())
            else value.toString().compareTo(text)
        when (op) {
            "=" -> cmp == 0
            "<>" -> cmp != 0
            "<" -> cmp < 0
            "<=" -> cmp <= 0
            ">" -> cmp > 0
            ">=" -> cmp >= 0
            else -> Regex(Regex.escape(text).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q"), RegexOption.IGNORE_CASE)
                .matches(value.toString())
        }
    }
}
