// Stand-in for the portal's search: parses the query text the app sends and matches it against local catalogue entries.
package com.sytenix.internal.localdata

import org.json.JSONObject

/**
 * A portal search query such as `type:("Web Scene" OR KML) owner:jdoe modified:[1 TO 2] harbour`.
 * Terms side by side are joined with AND; OR, AND, NOT and parentheses group them. A `field:value`
 * term matches that field of an entry; a bare word matches its title, snippet, description, tags
 * or type.
 */
internal class CatalogQuery(query: String) {

    private val tokens = Regex("\"[^\"]*\"|[()\\[\\]]|[^\\s()\\[\\]\"]+").findAll(query).map { it.value }.toList()
    private var pos = 0
    private val predicate: (JSONObject) -> Boolean = if (tokens.isEmpty()) { _ -> true } else parseOr()

    fun matches(entry: JSONObject): Boolean = predicate(entry)

    private fun peek(): String? = tokens.getOrNull(pos)

    private fun parseOr(): (JSONObject) -> Boolean {
        var left = parseAnd()
        while (peek().equals("OR", ignoreCase = false)) {
            pos++
            val l = left
            val r = parseAnd()
            left = { l(it) || r(it) }
        }
        return left
    }

    private fun parseAnd(): (JSONObject) -> Boolean {
        var left = parseNot()
        while (true) {
            val next = peek() ?: break
            if (next == ")" || next == "OR") break
            if (next == "AND") pos++
            val l = left
            val r = parseNot()
            left = { l(it) && r(it) }
        }
        return left
    }

    private fun parseNot(): (JSONObject) -> Boolean {
        if (peek() == "NOT") {
            pos++
            val inner = parsePrimary()
            return { !inner(it) }
        }
        return parsePrimary()
    }

    private fun parsePrimary(): (JSONObject) -> Boolean {
        val token = tokens.getOrNull(pos++) ?: return { true }
        if (token == "(") {
            val inner = parseOr()
            if (peek() == ")") pos++
            return inner
        }
        val colon = token.indexOf(':')
        if (colon > 0 && !token.startsWith("\"")) {
            val field = token.substring(0, colon).lowercase()
            var value = token.substring(colon + 1)
            if (value.isEmpty()) value = tokens.getOrNull(pos++) ?: ""
            return when (value) {
                "(" -> parseValueList(field)
                "[" -> parseRange(field)
                else -> { entry -> fieldMatches(entry, field, unquote(value)) }
            }
        }
        val word = unquote(token)
        return { entry -> textMatches(entry, word) }
    }

    /** `field:(a OR b)`: the values inside the parentheses, each matched against the field. */
    private fun parseValueList(field: String): (JSONObject) -> Boolean {
        val alternatives = mutableListOf<MutableList<String>>(mutableListOf())
        while (true) {
            val t = tokens.getOrNull(pos++) ?: break
            when (t) {
                ")" -> break
                "OR" -> alternatives.add(mutableListOf())
                "AND" -> {}
                else -> alternatives.last().add(unquote(t))
            }
        }
        return { entry -> alternatives.any { all -> all.isNotEmpty() && all.all { fieldMatches(entry, field, it) } } }
    }

    /** `field:[from TO to]`: a numeric range, both ends included. */
    private fun parseRange(field: String): (JSONObject) -> Boolean {
        val from = tokens.getOrNull(pos++)?.toDoubleOrNull() ?: Double.NEGATIVE_INFINITY
        if (peek() == "TO") pos++
        val to = tokens.getOrNull(pos++)?.toDoubleOrNull() ?: Double.POSITIVE_INFINITY
        if (peek() == "]") pos++
        return { entry -> entry.optDouble(jsonKey(field)).let { !it.isNaN() && it >= from && it <= to } }
    }

    private fun unquote(s: String) = s.removeSurrounding("\"")

    private fun jsonKey(field: String) = when (field) {
        "orgid" -> "orgId"
        "typekeywords" -> "typeKeywords"
        "contentstatus" -> "contentStatus"
        "numviews" -> "numViews"
        "group" -> "groups"
        else -> field
    }

    private fun values(entry: JSONObject, field: String): List<String> {
        val v = entry.opt(jsonKey(field)) ?: return emptyList()
        return if (v is org.json.JSONArray) v.strings() else listOf(v.toString())
    }

    private fun fieldMatches(entry: JSONObject, field: String, value: String): Boolean = when (field) {
        "title", "snippet", "description" -> values(entry, field).any { it.contains(value, ignoreCase = true) }
        else -> values(entry, field).any { it.equals(value, ignoreCase = true) }
    }

    private fun textMatches(entry: JSONObject, word: String): Boolean =
        listOf("title", "snippet", "description", "tags", "type").any { f ->
            values(entry, f).any { it.contains(word, ignoreCase = true) }
        }

    companion object {
        /** Sorts entries by a portal sort field; relevance keeps the catalogue order. */
        fun sort(entries: List<JSONObject>, sortField: String?, ascending: Boolean): List<JSONObject> {
            val key = when (sortField?.lowercase()) {
                "title", "owner", "type" -> sortField.lowercase()
                "modified", "created", "size" -> sortField.lowercase()
                "numviews" -> "numViews"
                else -> return entries
            }
            val sorted = if (key == "title" || key == "owner" || key == "type") {
                entries.sortedBy { it.optString(key).lowercase() }
            } else {
                entries.sortedBy { it.optDouble(key, 0.0) }
            }
            return if (ascending) sorted else sorted.reversed()
        }
    }
}
