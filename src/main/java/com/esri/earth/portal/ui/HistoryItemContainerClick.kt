/*
 * Tap handler that ignores the tap offset and reports the bound url to onItemClick.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.geometry.Offset

class HistoryItemContainerClick(
    val onItemClick: (String) -> Unit,
    val url: String
) : (Offset) -> Unit {
    override fun invoke(p1: Offset) {
        onItemClick.invoke(url)
    }

}
