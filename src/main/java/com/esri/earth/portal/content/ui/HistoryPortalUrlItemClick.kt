/*
 * Forwards a tapped history URL unchanged to the wrapped onItemClick callback.
 */
package com.esri.earth.portal.content.ui

internal class HistoryPortalUrlItemClick(
    val onItemClick: (String) -> Unit
): (String) -> Unit {
    override fun invoke(it: String) {
        onItemClick(
            it
        )
    }
}
