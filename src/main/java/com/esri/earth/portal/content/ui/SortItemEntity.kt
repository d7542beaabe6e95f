/*
 * Holds one sort choice: a title resource, a query and an order.
 */
package com.esri.earth.portal.content.ui

/**
 * The order defaults to "asc" when a caller gives none.
 */
class SortItemEntity(val title: Int, val query: String, val order: String = "asc")
