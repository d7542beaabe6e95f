package com.sytenix.mapping.view.geometryeditor

import com.sytenix.internal.jni.CoreSnapState

/**
 * Represents the snapped state of a [GeometryEditorTool]'s geometry.
 */
public sealed class SnapState(
    internal val coreSnapState: CoreSnapState,
) {
    /**
     * The [GeometryEditorTool]'s geometry is currently snapped to a feature.
     */
    public data object SnappedToFeature : SnapState(CoreSnapState.SNAPPEDTOFEATURE)

    /**
     * The [GeometryEditorTool]'s geometry is currently snapped to a geometry guide.
     */
    public data object SnappedToGeometryGuide : SnapState(CoreSnapState.SNAPPEDTOGEOMETRYGUIDE)

    /**
     * The [GeometryEditorTool]'s geometry is not currently snapped.
     */
    public data object Unsnapped : SnapState(CoreSnapState.UNSNAPPED)

    /**
     * Factory to convert from [CoreSnapState] to [SnapState].
     */
    internal object Factory {

        /**
         * Conversion method to convert from [CoreSnapState] to [SnapState].
         */
        fun convertToPublic(coreSnapState: CoreSnapState): SnapState = when (coreSnapState) {
            // Each core value maps to one singleton object. A core value with no branch here falls
            // through to else and throws IllegalArgumentException rather than getting a default
            // state.
            CoreSnapState.UNSNAPPED -> Unsnapped
            CoreSnapState.SNAPPEDTOFEATURE -> SnappedToFeature
            CoreSnapState.SNAPPEDTOGEOMETRYGUIDE -> SnappedToGeometryGuide
            else -> throw IllegalArgumentException("Could not convert internal CoreSnapState enum value to " +
                    "public type.")
        }
    }
}
