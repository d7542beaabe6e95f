/*
 * Describes one drawer entry; the highlight flag is a MutableState, so Compose code reading it
 * recomposes when it is set.
 */
package com.esri.earth.main

import androidx.compose.runtime.MutableState

data class DrawerContentItem(
    val itemIconId: Int,
    val itemHighlightIconId: Int,
    val isHighlight: MutableState<Boolean>,
    val itemStringId: Int,
    val onClick: () -> Unit
)
