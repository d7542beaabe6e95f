/*
 * Bundles the picker's options (selection limit, location flag, filter, image engine, capture
 * strategy) into a Parcelable; the filter, engine and strategy are nested as Parcelables of their
 * own.
 */
package com.esri.toolkit.widget.mediapicker

import android.os.Parcel
import android.os.Parcelable

import com.esri.toolkit.widget.mediapicker.entity.MediaFilter

/**
 * Only mediaFilter and imageEngine lack defaults, so callers get maxSelectable 20, location on and
 * NothingCaptureStrategy unless they pass other values.
 */
data class MediaSetting(
    val maxSelectable: Int = 20,
    val needLocation: Boolean = true,
    val mediaFilter: MediaFilter,
    val imageEngine: ImageEngine,
    val captureStrategy: CaptureStrategy = NothingCaptureStrategy
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(maxSelectable)
        // The flag goes out as an int, true as 1, and createFromParcel maps any non-zero int back
        // to true.
        parcel.writeInt(if (needLocation) 1 else 0)
        parcel.writeParcelable(mediaFilter, flags)
        parcel.writeParcelable(imageEngine, flags)
        parcel.writeParcelable(captureStrategy, flags)
    }

    companion object CREATOR : Parcelable.Creator<MediaSetting> {
        override fun createFromParcel(parcel: Parcel): MediaSetting {
            return MediaSetting(
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readParcelable<MediaFilter>(MediaSetting::class.java.classLoader)!!,
                parcel.readParcelable<ImageEngine>(MediaSetting::class.java.classLoader)!!,
                parcel.readParcelable<CaptureStrategy>(MediaSetting::class.java.classLoader)!!

            )
        }

        override fun newArray(size: Int): Array<MediaSetting?> {
            return arrayOfNulls(size)
        }
    }

}
