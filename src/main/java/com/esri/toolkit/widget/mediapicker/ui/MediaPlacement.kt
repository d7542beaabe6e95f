package com.esri.toolkit.widget.mediapicker.ui

/**
 * Selection state with placement calculation data
 */
private data class MediaPlacement(
    val isSelected: Boolean,
    val enabled: Boolean,
    val position: String
)
