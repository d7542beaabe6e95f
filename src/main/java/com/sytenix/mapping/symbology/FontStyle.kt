package com.sytenix.mapping.symbology

import com.sytenix.internal.jni.CoreFontStyle

/**
 * A FontStyle enum that represents a font style.
 */
public sealed class FontStyle(internal val coreFontStyle: CoreFontStyle) {
    /**
     * A FontStyle enum type that represents italic.
     */
    public object Italic : FontStyle(CoreFontStyle.ITALIC)

    /**
     * A FontStyle enum type that represents normal.
     */
    public object Normal : FontStyle(CoreFontStyle.NORMAL)

    /**
     * A FontStyle enum type that represents oblique.
     */
    public object Oblique : FontStyle(CoreFontStyle.OBLIQUE)

    public object Factory  {
        /**
         * Creates a FontStyle object from a FontStyle object on the internal layer.
         */
        public fun convertToPublic(coreFontStyle: CoreFontStyle): FontStyle {
            // Returns the shared object for each internal style. Any internal value without a
            // branch throws IllegalArgumentException rather than falling back to Normal.
            return when (coreFontStyle) {
                CoreFontStyle.ITALIC -> Italic
                CoreFontStyle.NORMAL -> Normal
                CoreFontStyle.OBLIQUE -> Oblique
                else -> throw IllegalArgumentException(
            	"Could not convert internal CoreFontStyle enum value to public type."
                )
            }
        }
    }
}
