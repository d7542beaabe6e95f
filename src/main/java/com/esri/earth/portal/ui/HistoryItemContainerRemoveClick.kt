/*
 * No-argument remove handler that calls onRemove with the url it was built with.
 */
package com.esri.earth.portal.ui

class HistoryItemContainerRemoveClick(
    val onRemove: (String) -> Unit,
    val url: String
) : () -> Unit {
    override fun invoke() {
        onRemove.invoke(url)
    }

}
