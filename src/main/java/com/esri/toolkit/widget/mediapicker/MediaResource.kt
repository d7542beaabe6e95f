/*
 * Holds one media item (id, bucket id and name, content URI, path, display name, MIME type) and
 * flattens it to a Parcel and back so it can travel in intents or saved state.
 */
package com.esri.toolkit.widget.mediapicker

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class MediaResource(

    internal val id: Long,
    internal val bucketId: String,
    internal val bucketName: String,

    val uri: Uri,
    val path: String,
    val name: String,
    val mimeType: String


) : Parcelable {

    /**
     * Prefix test on the MIME type, so "image/jpeg" gives true and "video/mp4" gives false;
     * isVideo works the same way.
     */
    val isImage: Boolean get() = mimeType.startsWith("image")

    val isVideo: Boolean get() = mimeType.startsWith("video")

    override fun describeContents() = 0

    /**
     * Write order must match the read order in createFromParcel, or values swap silently, such as
     * bucketId coming back as bucketName.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(bucketId)
        parcel.writeString(bucketName)
        parcel.writeParcelable(uri, flags)
        parcel.writeString(path)
        parcel.writeString(name)
        parcel.writeString(mimeType)
    }

    companion object CREATOR : Parcelable.Creator<MediaResource> {
        override fun createFromParcel(parcel: Parcel): MediaResource {
            return MediaResource(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable(MediaResource::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MediaResource?> {
            return arrayOfNulls(size)
        }
    }

}
