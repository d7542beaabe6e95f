/*
 * Pairs a name with its colors; readColorRamps builds one per asset file, named after that file.
 */
package com.esri.earth.layer.symbology

import android.graphics.Color

data class ColorRamp(val name: String, val colors: List<Color>)
