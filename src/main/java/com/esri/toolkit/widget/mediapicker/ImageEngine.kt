/*
 * Being Parcelable, an engine can travel inside an Intent or Bundle. MediaPickerActivity calls
 * Thumbnail once for every grid cell it shows.
 */
package com.esri.toolkit.widget.mediapicker

import android.os.Parcelable
import androidx.compose.runtime.Composable

/** Draws the picker's media: a cropped cell thumbnail and the full preview image. */
interface ImageEngine : Parcelable {

    @Composable
    fun Thumbnail(mediaResource: MediaResource)

    @Composable
    fun Image(mediaResource: MediaResource)
}
