package com.esri.toolkit.widget.mediapicker.entity

import android.os.Parcelable
import com.esri.toolkit.widget.mediapicker.MediaResource
import com.esri.toolkit.widget.mediapicker.MimeType

/** Decides which media the picker loads, and which it shows already selected. */
interface MediaFilter : Parcelable {

    /** The mime types the picker queries. */
    fun supportedMimeTypes(): Set<MimeType>

    /** True to leave [mediaResource] out of the picker. */
    suspend fun ignoreMedia(mediaResource: MediaResource): Boolean

    /** True to show [mediaResource] already selected when the picker opens. */
    suspend fun selectMedia(mediaResource: MediaResource): Boolean
}
