/*
 * Holds the bottom bar's labels and enabled flags; the picker passes the done action beside it.
 */
package com.esri.toolkit.widget.mediapicker.entity

data class MediaBottomBarViewState(
    val previewButtonText: String,
    val previewButtonClickable: Boolean,
    val onClickPreviewButton: () -> Unit,
    val sureButtonText: String,
    val sureButtonClickable: Boolean
)
