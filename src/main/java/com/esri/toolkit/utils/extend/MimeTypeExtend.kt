package com.esri.toolkit.utils.extend

import com.esri.toolkit.widget.mediapicker.MimeType

/** Whether the media type is an image type. */
val MimeType.isImage: Boolean get() = type.startsWith("image")
