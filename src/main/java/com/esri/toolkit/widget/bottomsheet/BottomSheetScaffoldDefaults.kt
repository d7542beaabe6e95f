package com.esri.toolkit.widget.bottomsheet

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Shared defaults for the scaffold. A TopOffset of 0dp adds no top offset.
 */
object BottomSheetScaffoldDefaults {
    /**
     * The default top offset of the bottom sheet.
     */
    val TopOffset: Dp = 0.dp

    /**
     * The default elevation of the bottom sheet.
     */
    val SheetElevation: Dp = 8.dp

    /**
     * The default peek height of the bottom sheet.
     */
    val SheetPeekHeight: Dp = 56.dp
}
