package com.sytenix.mapping.symbology

import com.sytenix.internal.jni.CoreFontWeight

/**
 * A FontWeight enum that represents a font weight style.
 */
public sealed class FontWeight(internal val coreFontWeight: CoreFontWeight) {
    /**
     * A FontWeight enum type that represents bold.
     **/
    public object Bold : FontWeight(CoreFontWeight.BOLD)

    /**
     * A FontWeight enum type that represents normal.
     */
    public object Normal : FontWeight(CoreFontWeight.NORMAL)

    public object Factory  {
        /**
         * Creates a FontWeight object from a FontWeight object on the internal layer.
         */
        public fun convertToPublic(coreFontWeight: CoreFontWeight): FontWeight {
            // Only Bold and Normal are mapped. Any other internal weight throws
            // IllegalArgumentException instead of defaulting.
            return when (coreFontWeight) {
                CoreFontWeight.BOLD -> Bold
                CoreFontWeight.NORMAL -> Normal
                else -> throw IllegalArgumentException(
            	"Could not convert internal CoreFontWeight enum value to public type."
                )
            }
        }
    }
}
