/*
 * Bundles the four Avenir text styles that the app theme publishes through a composition local.
 */
package com.esri.resources.ui.theme

import androidx.compose.ui.text.TextStyle

data class EarthComposeTypography (
    val avenir_bold :TextStyle,
    val avenir_demibold :TextStyle,
    val avenir_medium :TextStyle,
    val avenir_regular :TextStyle,
) {

}
