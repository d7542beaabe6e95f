/*
 * Bundles the media picker's current settings and picked MediaResource list with one callback per
 * editable setting, so a screen can render from these values and report changes back; only
 * imageEngine has a default, Coil.
 */
package com.esri.earth.tour.entity

import com.esri.toolkit.widget.mediapicker.MediaResource

data class MainPageViewState(
    val maxSelectable: Int,
    val mediaType: MediaType,
    val mediaDestination: MediaDestination,
    val imageEngine: MediaImageEngine = MediaImageEngine.Coil,
    val captureStrategy: MediaCaptureStrategy,
    val filterStrategy: MediaFilterStrategy,
    val mediaList: List<MediaResource>,
    val onMaxSelectableChanged: (Int) -> Unit,
    val onMediaDestinationChanged: (MediaDestination) -> Unit,
    val onCaptureStrategyChanged: (MediaCaptureStrategy) -> Unit,
    val onFilterStrategyChanged: (MediaFilterStrategy) -> Unit,
)
