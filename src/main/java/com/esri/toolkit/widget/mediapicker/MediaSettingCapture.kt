/*
 * Wraps only a CaptureStrategy in a Parcelable, without the rest of MediaSetting.
 */
package com.esri.toolkit.widget.mediapicker

import android.os.Parcel
import android.os.Parcelable

data class MediaSettingCapture(
    val captureStrategy: CaptureStrategy,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(captureStrategy, flags)
    }

    companion object CREATOR : Parcelable.Creator<MediaSettingCapture> {
        /**
         * Reads back the single Parcelable written in writeToParcel; the non-null assertion throws
         * if it was written as null.
         */
        override fun createFromParcel(parcel: Parcel): MediaSettingCapture {
            return MediaSettingCapture(
                parcel.readParcelable<CaptureStrategy>(MediaSettingCapture::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<MediaSettingCapture?> {
            return arrayOfNulls(size)
        }
    }

}
