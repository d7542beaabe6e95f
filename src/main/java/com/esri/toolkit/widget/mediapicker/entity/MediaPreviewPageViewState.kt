/*
 * Inputs for the preview pager, rebuilt on each picker composition. visible follows whether a
 * preview list is set, and onDismissRequest clears that list.
 */
package com.esri.toolkit.widget.mediapicker.entity

import com.esri.toolkit.widget.mediapicker.MediaResource

data class MediaPreviewPageViewState(
    val visible: Boolean,
    val initialPage: Int,
    val previewResources: List<MediaResource>,
    val selectedResources: List<MediaResource>,
    val sureButtonText: String,
    val sureButtonClickable: Boolean,
    val onDismissRequest: () -> Unit,
    val onMediaCheckChanged: (MediaResource) -> Unit
)
