/*
 * Renders media-picker images with Coil's AsyncImage, loading each resource from its uri and using
 * its name as the content description. Thumbnail crops the image to fill its box, while Image
 * scales it to the full width. The engine holds no state, so parcelling writes a single int that
 * the creator reads and discards before building a fresh instance.
 */
package com.esri.earth.tour.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import com.esri.toolkit.widget.mediapicker.ImageEngine
import com.esri.toolkit.widget.mediapicker.MediaResource

class CoilImageEngine() : ImageEngine, Parcelable {

    @Composable
    override fun Thumbnail(mediaResource: MediaResource) {
        AsyncImage(
            model = mediaResource.uri,
            contentDescription = mediaResource.name,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
    }

    @Composable
    override fun Image(mediaResource: MediaResource) {
        // Full width with a vertical scroll lets an image taller than the viewport scroll rather
        // than be clipped.
        AsyncImage(
            model = mediaResource.uri,
            contentDescription = mediaResource.name,
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            contentScale = ContentScale.FillWidth,
        )
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // createFromParcel reads exactly one int, so both sides must change together if fields are
        // added.
        out.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<CoilImageEngine> {
        override fun createFromParcel(parcel: Parcel): CoilImageEngine {
            // Consumes the int from writeToParcel to keep the parcel position in step.
            parcel.readInt()
            return CoilImageEngine()
        }

        override fun newArray(size: Int): Array<CoilImageEngine?> = arrayOfNulls(size)
    }
}
