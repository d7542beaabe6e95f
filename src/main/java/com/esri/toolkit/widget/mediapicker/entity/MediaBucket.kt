package com.esri.toolkit.widget.mediapicker.entity

import com.esri.toolkit.widget.mediapicker.MediaResource

/** A folder of media (MediaStore bucket); the picker's first bucket holds all media. */
data class MediaBucket(
    val id: String,
    val name: String,
    val resources: ArrayList<MediaResource>
)
