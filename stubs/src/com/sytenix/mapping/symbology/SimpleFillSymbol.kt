// Stand-in for the missing SDK: a fill symbol of one style and colour with an optional outline.
package com.sytenix.mapping.symbology

import com.sytenix.Color
import com.sytenix.internal.jni.CoreFillSymbol

public class SimpleFillSymbol internal constructor(core: CoreFillSymbol) : FillSymbol(core) {
    public constructor(
        style: SimpleFillSymbolStyle = SimpleFillSymbolStyle.Solid,
        color: Color = Color(0xFF000000.toInt()),
        outline: LineSymbol? = null
    ) : this(CoreFillSymbol("esriSFS")) {
        this.style = style
        this.color = color
        this.outline = outline
    }

    public var style: SimpleFillSymbolStyle
        get() = SimpleFillSymbolStyle.named(value("style", "Solid"))
        set(value) = put("style", value.name)
}

public sealed class SimpleFillSymbolStyle(internal val name: String) {
    public object Null : SimpleFillSymbolStyle("Null")
    public object Solid : SimpleFillSymbolStyle("Solid")

    internal companion object {
        /**
         * In this stub any stored style name other than "Null" reads back as Solid, since only
         * these two styles exist here.
         */
        fun named(name: String): SimpleFillSymbolStyle = if (name == "Null") Null else Solid
    }
}

public open class FillSymbolFactory internal constructor() {
    public fun convertToPublic(core: CoreFillSymbol?): FillSymbol? = Symbol.Factory.convertToPublic(core) as FillSymbol?
}
