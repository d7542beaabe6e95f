package com.esri.earth.drawing.repository

/**
 * Changing this string gives a new key, so state saved under the old key no longer matches.
 */
const val shouldResetDrawingIconCacheKey = "clear_icons_cache_2.2.0"
