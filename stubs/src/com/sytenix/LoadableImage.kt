// Stand-in for the missing SDK: an image (such as a portal item's thumbnail) that is loaded on demand.
package com.sytenix

import android.graphics.drawable.BitmapDrawable

/**
 * An image held in memory or named by [uri]. In this stand-in only images held in memory load;
 * a [uri] alone fails to load, as no server is reached.
 */
public class LoadableImage(image: BitmapDrawable?, public val uri: String? = null) {

    public var image: BitmapDrawable? = image
        private set

    public suspend fun load(): Result<Unit> =
        if (image != null) Result.success(Unit) else Result.failure(IllegalStateException("Image not available: $uri"))
}
