// Stand-in for the missing SDK: the small value and enum types of the scene view (screen points, events, draw status, options, placements).
package com.sytenix.mapping.view

import android.view.MotionEvent
import com.sytenix.internal.jni.CoreSurfacePlacement
import com.sytenix.mapping.GeoElement
import com.sytenix.mapping.layers.LayerContent
import com.sytenix.mapping.popup.Popup
import com.sytenix.geometry.Point

/** A screen position in pixels. */
public data class DoubleXY(val x: Double, val y: Double)

public typealias ScreenCoordinate = DoubleXY

public sealed class DrawStatus {
    public object InProgress : DrawStatus()
    public object Completed : DrawStatus()
}

public sealed class SceneViewTilingScheme {
    public object Geographic : SceneViewTilingScheme()
    public object WebMercator : SceneViewTilingScheme()
}

public sealed class SurfacePlacement(internal val coreSurfacePlacement: CoreSurfacePlacement) {
    public object Absolute : SurfacePlacement(CoreSurfacePlacement.ABSOLUTE)
    public object DrapedBillboarded : SurfacePlacement(CoreSurfacePlacement.DRAPEDBILLBOARDED)
    public object DrapedFlat : SurfacePlacement(CoreSurfacePlacement.DRAPEDFLAT)
    public object Relative : SurfacePlacement(CoreSurfacePlacement.RELATIVE)
    public object RelativeToScene : SurfacePlacement(CoreSurfacePlacement.RELATIVETOSCENE)

    public object Factory {
        public fun convertToPublic(core: CoreSurfacePlacement): SurfacePlacement = when (core) {
            CoreSurfacePlacement.ABSOLUTE -> Absolute
            CoreSurfacePlacement.DRAPEDBILLBOARDED -> DrapedBillboarded
            CoreSurfacePlacement.DRAPEDFLAT -> DrapedFlat
            CoreSurfacePlacement.RELATIVE -> Relative
            CoreSurfacePlacement.RELATIVETOSCENE -> RelativeToScene
        }
    }
}

/** Which gestures the scene view acts on. */
public class SceneViewInteractionOptions {
    public var isEnabled: Boolean = true
    public var isPanEnabled: Boolean = true
    public var isZoomEnabled: Boolean = true
    public var isRotateEnabled: Boolean = true
}

public class SingleTapConfirmedEvent(public val screenCoordinate: ScreenCoordinate, public val mapPoint: Point?)

public class DoubleTapEvent(public val screenCoordinate: ScreenCoordinate, public val mapPoint: Point?)

/** A pan gesture; [motion] is the distance moved since the last event, in pixels. */
public class PanChangeEvent(public val motion: DoubleXY, public val motionEvent: MotionEvent?)

public class LocationToScreenResult(public val screenPoint: ScreenCoordinate, public val visibility: SceneLocationVisibility)

public sealed class SceneLocationVisibility {
    public object Visible : SceneLocationVisibility()
    public object HiddenByEarth : SceneLocationVisibility()
}

/** What an identify found in one layer (and its sublayers). */
public class IdentifyLayerResult(
    public val layerContent: LayerContent,
    public val geoElements: MutableList<GeoElement> = mutableListOf(),
    public val popups: MutableList<Popup> = mutableListOf(),
    public val sublayerResults: MutableList<IdentifyLayerResult> = mutableListOf(),
    public val error: Throwable? = null
)

/** Places a model by rotation (quaternion) and translation. */
public class TransformationMatrix private constructor(public val values: DoubleArray) {
    public companion object {
        public fun createWithQuaternionAndTranslation(
            quaternionX: Double, quaternionY: Double, quaternionZ: Double, quaternionW: Double,
            translationX: Double, translationY: Double, translationZ: Double
        ): TransformationMatrix = TransformationMatrix(
            doubleArrayOf(quaternionX, quaternionY, quaternionZ, quaternionW, translationX, translationY, translationZ)
        )
    }
}
