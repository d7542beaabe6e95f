package com.esri.earth.legend

import android.graphics.Bitmap

/**
 * Single item in a legend with visual representation.
 * @property name Item label text (e.g., "High", "Medium", "Low")
 * @property symbol Rendered symbol for the item (bitmap)
 * @property isGradientBreak True if this is a gradient break
 */
data class LegendItem(
    val name: String,
    val symbol: Bitmap,
    var isGradientBreak: Boolean = false
) // END LEGEND ITEM
