/*
 * Base for stroke layers: cap style, 3D line style and width all live on the native layer, and
 * each get or set converts between public and native values with nothing kept on the Kotlin side.
 * Because the class is sealed, every subclass must sit in this package and module and pass its own
 * native layer up through this constructor to SymbolLayer.
 */
package com.sytenix.mapping.symbology

import com.sytenix.internal.jni.CoreStrokeSymbolLayer

/**
 * Base class that contains properties and methods common to stroke symbol layers.
 */
public sealed class StrokeSymbolLayer
@ExperimentalPublicPropertyAccess
constructor(
    internal val coreStrokeSymbolLayer: CoreStrokeSymbolLayer
) : SymbolLayer(coreSymbolLayer = coreStrokeSymbolLayer) {

    /**
     * The way lines are capped.
     */
    public var capStyle: StrokeSymbolLayerCapStyle
        get() = StrokeSymbolLayerCapStyle.Factory.convertToPublic(coreStrokeSymbolLayer.capStyle)
        set(value) { coreStrokeSymbolLayer.capStyle = value.coreStrokeSymbolLayerCapStyle }

    /**
     * The 3D line style.
     */
    public var lineStyle3D: StrokeSymbolLayerLineStyle3D
        get() = StrokeSymbolLayerLineStyle3D.Factory.convertToPublic(coreStrokeSymbolLayer.lineStyle3D)
        set(value) { coreStrokeSymbolLayer.lineStyle3D = value.coreStrokeSymbolLayerLineStyle3D }

    /**
     * The width of the line.
     */
    public var width: Double
        get() = coreStrokeSymbolLayer.width
        set(value) { coreStrokeSymbolLayer.width = value }

    // Clones the native layer and lets Factory choose the wrapper for the copy, and the !! asserts
    // that the result is not null.
    public override fun clone(): StrokeSymbolLayer =
        Factory.convertToPublic(coreStrokeSymbolLayer.clone() as CoreStrokeSymbolLayer)!!

    @Suppress("UNCHECKED_CAST", "EXPERIMENTAL_IS_NOT_ENABLED")
    @OptIn(ExperimentalPublicPropertyAccess::class)
    internal object Factory : StrokeSymbolLayerFactory()
}
