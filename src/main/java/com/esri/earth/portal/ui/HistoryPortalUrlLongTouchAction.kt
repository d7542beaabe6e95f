/*
 * Unpacks a long-press Offset into its x and y floats and forwards them with the pressed URL.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.geometry.Offset

class HistoryPortalUrlLongTouchAction(private val onLongTouchEvent:(Float, Float, String)-> Unit) : Function2<Offset, String, Unit> {
    override fun invoke(offset: Offset, url: String) {
        onLongTouchEvent(offset.x, offset.y, url)
    }
}
