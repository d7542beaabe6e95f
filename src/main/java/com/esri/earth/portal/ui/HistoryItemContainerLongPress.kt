/*
 * Long-press handler that passes the press offset together with the bound url to longEvent.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.geometry.Offset

class HistoryItemContainerLongPress(
    val longEvent: (Offset, String) -> Unit,
    val url: String
) : (Offset) -> Unit {

    override fun invoke(p1: Offset) {
        longEvent.invoke(p1, url)
    }

}
