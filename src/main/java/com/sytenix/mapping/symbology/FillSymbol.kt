package com.sytenix.mapping.symbology

import com.sytenix.Color
import com.sytenix.internal.jni.CoreFillSymbol

/**
 * A Fill symbol can be applied to a polygon geometry to produce a shape with
 * specified fill style and outline. The outline has a color, width, and line style,
 * and the fill style specifies the color and pattern for filling the area of the shape.
 */
public sealed class FillSymbol protected constructor(private val coreFillSymbol: CoreFillSymbol) :
    Symbol(coreFillSymbol) {

    /**
     * The color of the FillSymbol.
     */
    public var color: Color
        get() = Color.Factory.convertToPublic(coreFillSymbol.color)!!
        set(value) {
            // The getter's !! assumes the internal color is never null after any set.
            coreFillSymbol.color = value.coreColor
        }

    /**
     * The (linear-symbol) outline of the FillSymbol.
     */
    internal var _outline: LineSymbol? = null
    public var outline: LineSymbol?
        get() {
            val localOwner = _outline
            if (localOwner != null) {
                return localOwner
            } else {
                // The first read wraps the internal outline and caches it, so repeated reads
                // return the same LineSymbol.
                return LineSymbol.Factory.convertToPublic(
                    coreFillSymbol.outline
                ).also { _outline = it }
            }
        }
        set(value) {
            _outline = value
            // Cache and internal outline are updated together. Null removes the outline.
            coreFillSymbol.outline = value?.coreLineSymbol
        }

    override fun clone(): FillSymbol {
        // Clones the internal object and wraps the copy, so the result shares no state with this
        // symbol.
        return FillSymbol.Factory.convertToPublic(
            coreFillSymbol.clone() as CoreFillSymbol
        )!!
    }

    override fun equals(other: Any?): Boolean {
        if (other !is FillSymbol || other == null) {
            return false
        }

        // Equality is decided by the internal objects, not by the cached wrappers.
        return coreFillSymbol.equals(other.coreFillSymbol)
    }

    public object Factory : FillSymbolFactory()
}
