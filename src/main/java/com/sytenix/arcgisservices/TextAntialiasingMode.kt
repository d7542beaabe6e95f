package com.sytenix.arcgisservices

import com.sytenix.internal.jni.CoreTextAntialiasingMode

/**
 * This sealed class defines the text anti-aliasing mode to be used in the renderer.
 * The TextAntialiasingMode is used in association with the [ArcGISMapImageLayer] which
 * references an [ArcGISMapImageSublayer] that contains a FeatureLayer.
 */
public sealed class TextAntialiasingMode private constructor(
    internal val coreTextAntialiasingMode: CoreTextAntialiasingMode
) {
    /** A [TextAntialiasingMode] which specifies text without anti-aliasing. */
    public object None : TextAntialiasingMode(coreTextAntialiasingMode = CoreTextAntialiasingMode.NONE)

    /** A [TextAntialiasingMode] which indicates to use the default anti-aliasing algorithm. */
    public object Normal : TextAntialiasingMode(coreTextAntialiasingMode = CoreTextAntialiasingMode.NORMAL)

    /**
     * A [TextAntialiasingMode] which indicates that the displayed text will be smoothed
     * to a high quality (usually slower performance).
     */
    public object Force : TextAntialiasingMode(coreTextAntialiasingMode = CoreTextAntialiasingMode.FORCE)

    /**
     * Maps core anti-aliasing values back to the three public singletons.
     */
    internal object Factory{
        /**
         * The result is always one of None, Normal or Force, or an exception is thrown.
         */
        fun convertToPublic(coreTextAntialiasingMode: CoreTextAntialiasingMode) : TextAntialiasingMode =
            when(coreTextAntialiasingMode){
                CoreTextAntialiasingMode.NONE -> None
                CoreTextAntialiasingMode.NORMAL -> Normal
                CoreTextAntialiasingMode.FORCE -> Force
                else -> {
                    // A core value with no public counterpart is rejected rather than mapped to a
                    // default mode.
                    throw IllegalArgumentException("Could not convert internal CoreTextAntialiasingMode enum value to public type.")
                }
            }
    }
}
