/*
 * Both the ignore test and the preselect test compare a resource's uri against a set, so each is a
 * single set lookup. The filter also serializes itself by hand, and writeToParcel and CREATOR must
 * keep the same field order.
 */
package com.esri.toolkit.widget.mediapicker.entity

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.esri.toolkit.widget.mediapicker.MediaResource
import com.esri.toolkit.widget.mediapicker.MimeType

/** Loads the media of [mimeType], leaves out those in [ignoreSet] and preselects those in [attachedSet]. */
data class DefaultMediaFilter(
    val mimeType: Set<MimeType>,
    val ignoreSet: Set<Uri> = emptySet(),
    val attachedSet: Set<Uri> = emptySet()
) : MediaFilter {

    override fun supportedMimeTypes(): Set<MimeType> = mimeType

    override suspend fun ignoreMedia(mediaResource: MediaResource): Boolean = mediaResource.uri in ignoreSet

    override suspend fun selectMedia(mediaResource: MediaResource): Boolean = mediaResource.uri in attachedSet

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Enums are written by name; createFromParcel rebuilds them with valueOf, which throws if
        // a name no longer exists.
        parcel.writeStringList(mimeType.map { it.name })
        parcel.writeTypedList(ignoreSet.toList())
        parcel.writeTypedList(attachedSet.toList())
    }

    companion object CREATOR : Parcelable.Creator<DefaultMediaFilter> {
        /**
         * Reads fields in the order they were written: mime names, ignored uris, attached uris.
         * Duplicates collapse in toSet.
         */
        override fun createFromParcel(parcel: Parcel): DefaultMediaFilter = DefaultMediaFilter(
            parcel.createStringArrayList()!!.map { MimeType.valueOf(it) }.toSet(),
            parcel.createTypedArrayList(Uri.CREATOR)!!.toSet(),
            parcel.createTypedArrayList(Uri.CREATOR)!!.toSet()
        )

        override fun newArray(size: Int): Array<DefaultMediaFilter?> = arrayOfNulls(size)
    }
}
