/*
 * Holds an image URL together with a mutable Compose drawing Path.
 */
package com.esri.earth.viewmodel

import androidx.compose.ui.graphics.Path

data class TrackThumbProps(
    var imgUrl: String,
    var path: Path
)
