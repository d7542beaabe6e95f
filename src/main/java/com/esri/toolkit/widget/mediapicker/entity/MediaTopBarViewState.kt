/*
 * Holds a title, a bucket list and a callback taking one bucket.
 */
package com.esri.toolkit.widget.mediapicker.entity

import java.util.ArrayList

data class MediaTopBarViewState(
    val title: String,
    val mediaBuckets: ArrayList<MediaBucket>,
    val onClickBucket: (MediaBucket) -> Unit
)
