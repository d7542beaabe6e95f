package com.esri.toolkit.widget.mediapicker

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.FileProvider
import java.io.File

/** How the picker's camera button takes a photo: where the photo is written and how it is read back. */
interface CaptureStrategy : Parcelable {

    /** False hides the camera button. */
    fun isEnabled(): Boolean

    /** The uri the camera writes the photo to, or null when none can be made. */
    fun createImageUri(context: Context): Uri?

    /** The photo written to [imageUri] as a resource the picker can return. */
    fun loadResource(imageUri: Uri): MediaResource?

    /** Extras handed to the camera intent. */
    fun getCaptureExtra(): Bundle
}

/** No camera button. */
object NothingCaptureStrategy : CaptureStrategy {
    override fun isEnabled() = false
    override fun createImageUri(context: Context): Uri? = null
    override fun loadResource(imageUri: Uri): MediaResource? = null
    override fun getCaptureExtra(): Bundle = Bundle.EMPTY
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    @JvmField
    val CREATOR = object : Parcelable.Creator<NothingCaptureStrategy> {
        override fun createFromParcel(parcel: Parcel) = NothingCaptureStrategy
        override fun newArray(size: Int): Array<NothingCaptureStrategy?> = arrayOfNulls(size)
    }
}

/**
 * Writes the photo to a file of the app's external pictures folder, shared with the camera app through the
 * FileProvider of [authority].
 */
class SmartCaptureStrategy(private val authority: String, private val extra: Bundle) : CaptureStrategy {
    private val files = HashMap<Uri, File>()

    override fun isEnabled() = true

    override fun createImageUri(context: Context): Uri? {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return null
        dir.mkdirs()
        val file = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
        return FileProvider.getUriForFile(context, authority, file).also { files[it] = file }
    }

    override fun loadResource(imageUri: Uri): MediaResource? {
        val file = files[imageUri]?.takeIf { it.length() > 0 } ?: return null
        return MediaResource(file.lastModified(), "", "", imageUri, file.absolutePath, file.name, MimeType.JPEG.type)
    }

    override fun getCaptureExtra(): Bundle = extra

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(authority)
        parcel.writeBundle(extra)
        parcel.writeMap(files)
    }

    companion object CREATOR : Parcelable.Creator<SmartCaptureStrategy> {
        override fun createFromParcel(parcel: Parcel) =
            SmartCaptureStrategy(parcel.readString()!!, parcel.readBundle(SmartCaptureStrategy::class.java.classLoader)!!)
                .also { @Suppress("DEPRECATION") parcel.readMap(it.files, SmartCaptureStrategy::class.java.classLoader) }

        override fun newArray(size: Int): Array<SmartCaptureStrategy?> = arrayOfNulls(size)
    }
}
