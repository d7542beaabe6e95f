/*
 * Drag-start callback that does nothing; the start position is ignored.
 */
package com.esri.earth.identify.ui

import androidx.compose.ui.geometry.Offset

object IdentifyContainersVerticalDragStart : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
    }
}
