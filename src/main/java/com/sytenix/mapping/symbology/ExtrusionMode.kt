package com.sytenix.mapping.symbology

import com.sytenix.internal.jni.CoreExtrusionMode

/**
 * The extrusion mode.
 */
public sealed class ExtrusionMode(internal val coreExtrusionMode: CoreExtrusionMode) {
    /**
     * The minimum mode.
     */
    public object Minimum : ExtrusionMode(CoreExtrusionMode.MINIMUM)

    /**
     * The maximum mode.
     */
    public object Maximum : ExtrusionMode(CoreExtrusionMode.MAXIMUM)

    /**
     * The absolute height mode.
     */
    public object AbsoluteHeight : ExtrusionMode(CoreExtrusionMode.ABSOLUTEHEIGHT)

    /**
     * The base height mode.
     */
    public object BaseHeight : ExtrusionMode(CoreExtrusionMode.BASEHEIGHT)

    /**
     * No extrusion.
     */
    public object None : ExtrusionMode(CoreExtrusionMode.NONE)

    /**
     * Only conversion from the internal layer is offered; the internal value of a public mode is
     * read from coreExtrusionMode.
     */
    public object Factory  {
        /**
         * Creates an ExtrusionMode object from an ExtrusionMode object on the internal layer.
         */
        public fun convertToPublic(coreExtrusionMode: CoreExtrusionMode): ExtrusionMode {
            // Each internal value maps to one shared object. An internal value with no branch here
            // throws IllegalArgumentException, so a new internal mode needs both an object and a
            // branch.
            return when (coreExtrusionMode) {
                CoreExtrusionMode.NONE -> None
                CoreExtrusionMode.MINIMUM -> Minimum
                CoreExtrusionMode.MAXIMUM -> Maximum
                CoreExtrusionMode.ABSOLUTEHEIGHT -> AbsoluteHeight
                CoreExtrusionMode.BASEHEIGHT -> BaseHeight
                else -> throw IllegalArgumentException(
            	"Could not convert internal CoreExtrusionMode enum value to public type."
                )
            }
        }
    }
}
