package com.sytenix.mapping.symbology

import com.sytenix.internal.jni.CoreFontDecoration

/**
 * A FontDecoration enum that represents a font decoration style.
 */
public sealed class FontDecoration(internal val coreFontDecoration: CoreFontDecoration) {
    /**
     * A FontDecoration enum type that represents a line through.
     */
    public object LineThrough : FontDecoration(CoreFontDecoration.LINETHROUGH)

    /**
     * A FontDecoration enum type that represents no decoration.
     */
    public object None : FontDecoration(CoreFontDecoration.NONE)

    /**
     * A FontDecoration enum type that represents a underline.
     */
    public object Underline : FontDecoration(CoreFontDecoration.UNDERLINE)

    /**
     * Converts only from the internal layer to the public type.
     */
    public object Factory  {
        /**
         * Creates a FontDecoration object from a FontDecoration object on the internal layer.
         */
        public fun convertToPublic(coreFontDecoration: CoreFontDecoration): FontDecoration {
            // Each internal decoration maps to one shared object. An unmapped internal value
            // throws IllegalArgumentException, so a new decoration needs an object and a branch
            // here.
            return when (coreFontDecoration) {
                CoreFontDecoration.LINETHROUGH -> LineThrough
                CoreFontDecoration.NONE -> None
                CoreFontDecoration.UNDERLINE -> Underline
                else -> throw IllegalArgumentException(
            	"Could not convert internal CoreFontDecoration enum value to public type."
                )
            }
        }
    }
}
