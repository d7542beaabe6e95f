package com.sytenix.mapping.symbology

import com.sytenix.Color
import com.sytenix.internal.collections.MutableListImpl
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreElementType
import com.sytenix.internal.jni.CoreSolidStrokeSymbolLayer
import com.sytenix.internal.platformextensions.createCoreVector
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Constructs a solid stroke symbol layer for the given parameters.
 *
 * @param width The width of the line.
 * @param color The color of the line.
 * @param geometricEffects The list of geometric effects for the solid stroke symbol layer.
 * @param lineStyle3D The 3D line style.
 * @constructor Creates a [SolidStrokeSymbolLayer].
 */
public class SolidStrokeSymbolLayer
@ExperimentalPublicPropertyAccess
internal constructor(
    internal val coreSolidStrokeSymbolLayer: CoreSolidStrokeSymbolLayer
) : StrokeSymbolLayer(coreStrokeSymbolLayer = coreSolidStrokeSymbolLayer) {

    // Defaults are the given width, no geometric effects and the Strip 3D style. The effects are
    // turned into a core vector of GEOMETRICEFFECT elements before the core layer is built.
    public constructor(
        width: Double = 5.333333492279053,
        color: Color = Color.black,
        geometricEffects: Iterable<GeometricEffect> = ArrayList(),
        lineStyle3D: StrokeSymbolLayerLineStyle3D = StrokeSymbolLayerLineStyle3D.Strip
    ) : this(
        coreSolidStrokeSymbolLayer = CoreSolidStrokeSymbolLayer(
            width,
            color.coreColor,
            geometricEffects.createCoreVector(CoreElementType.GEOMETRICEFFECT),
            lineStyle3D.coreStrokeSymbolLayerLineStyle3D
        )
    )

    /**
     * The color of the line.
     */
    public var color: Color
        get() = Color.Factory.convertToPublic(coreSolidStrokeSymbolLayer.color)!!
        set(value) { coreSolidStrokeSymbolLayer.color = value.coreColor }

    private lateinit var _geometricEffects: MutableListImpl<GeometricEffect>

    /**
     * The list of geometric effects for the solid stroke symbol layer.
     */
    public val geometricEffects: MutableList<GeometricEffect>
        get() {
            // The public list is built on first access and then reused, so every read returns the
            // same MutableList instance. Building the layer does not create it.
            if (!::_geometricEffects.isInitialized) {
                _geometricEffects = coreSolidStrokeSymbolLayer.geometricEffects.convertToPublic()
            }
            return _geometricEffects
        }

    // Wraps a cloned core layer. The cast and !! assume the clone is a non-null
    // CoreSolidStrokeSymbolLayer.
    public override fun clone(): SolidStrokeSymbolLayer =
        Factory.convertToPublic(coreSolidStrokeSymbolLayer.clone() as CoreSolidStrokeSymbolLayer)!!

    @Suppress("UNCHECKED_CAST", "EXPERIMENTAL_IS_NOT_ENABLED")
    @OptIn(ExperimentalPublicPropertyAccess::class)
    internal object Factory : WrappingFactory<CoreSolidStrokeSymbolLayer, SolidStrokeSymbolLayer>({
        SolidStrokeSymbolLayer(it)
    })
}
