/*
 * Lists the image MIME types the picker knows, with a helper that gathers them as a set.
 */
package com.esri.toolkit.widget.mediapicker

import com.esri.toolkit.utils.extend.isImage

enum class MimeType(val type: String) {

    JPEG("image/jpeg"),

    JPG("image/jpg"),

    PNG("image/png"),

    WEBP("image/webp"),

    HEIC("image/heic"),

    HEIF("image/heif"),

    BMP("image/x-ms-bmp");

    /**
     * ofImage keeps constants that pass the imported isImage extension, deduplicated by toSet.
     */
    companion object {
        /**
         * 获取图片格式类型
         */
        fun ofImage(): Set<MimeType> = values().filter { it.isImage }.toSet()
    }

}
