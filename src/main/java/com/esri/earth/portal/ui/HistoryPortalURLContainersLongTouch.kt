/*
 * Adapter that splits the long-press Offset into x and y floats, then passes them with the string
 * to onlongTouchEvent.
 */
package com.esri.earth.portal.ui

import androidx.compose.ui.geometry.Offset

class HistoryPortalURLContainersLongTouch(
    val onlongTouchEvent: (Float, Float, String) -> Unit
): (Offset, String) -> Unit {

    override fun invoke(p1: Offset, p2: String) {
        onlongTouchEvent.invoke(
            p1.x, p1.y, p2
        )
    }

}
