/*
 * Records which pointer began a drag and, optionally, where it started.
 */
package com.esri.earth.tour.drag

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerId

data class StartDrag(
    val id: PointerId,
    val offset: Offset? = null,
)
