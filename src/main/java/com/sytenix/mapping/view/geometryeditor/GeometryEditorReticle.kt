package com.sytenix.mapping.view.geometryeditor

import android.graphics.drawable.BitmapDrawable
import com.sytenix.internal.coreextensions.getBitmapDrawable
import com.sytenix.internal.jni.CoreGeometryEditorReticle
import com.sytenix.internal.platformextensions.getCoreImage
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A reticle, typically an image, drawn over the geometry editor to display a point
 * without ambiguity about the exact point occupied.
 *
 * Reticles can either scale with the display or be a fixed size. This is based on whether the
 * width and height of the reticle is specified.
 */
public class GeometryEditorReticle internal constructor(
    internal val coreGeometryEditorReticle: CoreGeometryEditorReticle
) {
    /**
     * Initializes a new instance of the [GeometryEditorReticle] class.
     */
    public constructor() : this(CoreGeometryEditorReticle())

    /**
     * Holds the drawable built on the first read of image. Both setImage overloads reset it.
     */
    private var _image: BitmapDrawable? = null

    /**
     * The reticle image.
     *
     * @see setImage
     */
    public val image: BitmapDrawable
        get() {
            // The core image is converted to a drawable on the first read after creation or setImage.
            // Later reads return that same drawable without asking the core object again.
            if (_image == null) {
                val coreImage = coreGeometryEditorReticle.image
                _image = coreImage.getBitmapDrawable()
            }
            return _image!!
        }

    /**
     * Sets the image only.
     */
    public fun setImage(image: BitmapDrawable) {
        // Sets no size, so width and height stay undefined and read back as null.
        coreGeometryEditorReticle.setImage(image.getCoreImage())
        _image = null
    }

    /**
     * Sets the image with the given [width] and [height].
     */
    public fun setImage(image: BitmapDrawable, width: Float, height: Float) {
        // Passing a width or height of 0 reads back as null from width or height, the same as not
        // setting a size.
        coreGeometryEditorReticle.setImageWithSize(image.getCoreImage(), width, height)
        _image = null
    }

    /**
     * The reticle height, or null, if undefined.
     */
    public val height: Float?
        get() = coreGeometryEditorReticle.height.takeIf { it != 0.0f }

    /**
     * The reticle width, or null, if undefined.
     */
    public val width: Float?
        get() = coreGeometryEditorReticle.width.takeIf { it != 0.0f }

    public object Factory:
        WrappingFactory<CoreGeometryEditorReticle, GeometryEditorReticle>(::GeometryEditorReticle)
}
