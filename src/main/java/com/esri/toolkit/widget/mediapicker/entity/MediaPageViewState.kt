/*
 * Groups grid scroll state, the current bucket and two per-media callbacks.
 */
package com.esri.toolkit.widget.mediapicker.entity

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.esri.toolkit.widget.mediapicker.MediaResource

data class MediaPageViewState(
    val lazyGridState: LazyGridState,
    var selectedBucket: MediaBucket,
    val onClickMedia: (MediaResource) -> Unit,
    val onMediaCheckChanged: (MediaResource) -> Unit
)
