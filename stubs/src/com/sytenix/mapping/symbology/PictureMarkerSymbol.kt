// Stand-in for the missing SDK: a marker symbol showing an image.
package com.sytenix.mapping.symbology

import android.graphics.drawable.BitmapDrawable
import com.sytenix.internal.jni.CoreSymbol

public class PictureMarkerSymbol internal constructor(core: CoreSymbol) : MarkerSymbol(core) {
    /** The image shown; it is not part of the JSON form. */
    public var image: BitmapDrawable? = null
        internal set

    public var width: Float
        get() = value("width", image?.intrinsicWidth?.toFloat() ?: 0f)
        set(value) = put("width", value)

    public var height: Float
        get() = value("height", image?.intrinsicHeight?.toFloat() ?: 0f)
        set(value) = put("height", value)

    public var opacity: Float
        get() = value("opacity", 1f)
        set(value) = put("opacity", value)

    override fun clone(): Symbol = (super.clone() as PictureMarkerSymbol).also { it.image = image }

    public companion object {
        public fun createWithImage(image: BitmapDrawable): PictureMarkerSymbol =
            PictureMarkerSymbol(CoreSymbol("esriPMS")).also { it.image = image }
    }
}
