/*
 * Holds a drawing entry whose visible and selected flags are Compose MutableState, so readers
 * recompose when either changes; placemark defaults to null.
 */
package com.esri.earth.main.entity

import androidx.compose.runtime.MutableState
import com.sytenix.mapping.kml.KmlPlacemark

data class TOCDrawingsItem(
    val iconUri: String,
    val title: String,
    val visible: MutableState<Boolean>,
    val selected: MutableState<Boolean>,
    val nodeID: String,
    val placemark: KmlPlacemark? =null,
)
