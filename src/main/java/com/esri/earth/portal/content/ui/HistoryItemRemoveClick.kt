/*
 * Click action that calls the remove callback with the url it was built with.
 */
package com.esri.earth.portal.content.ui

class HistoryItemRemoveClick(
    private val onRemoveItem: (String) -> Unit,
    private val url: String
) : () -> Unit {
    override fun invoke() {
        onRemoveItem(url)
    }
}
