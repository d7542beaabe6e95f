// Stand-in for the missing SDK: a line symbol of one style, colour and width.
package com.sytenix.mapping.symbology

import com.sytenix.Color
import com.sytenix.internal.jni.CoreLineSymbol

public class SimpleLineSymbol internal constructor(core: CoreLineSymbol) : LineSymbol(core) {
    public constructor(
        style: SimpleLineSymbolStyle = SimpleLineSymbolStyle.Solid,
        color: Color = Color(0xFF000000.toInt()),
        width: Float = 1f
    ) : this(CoreLineSymbol("esriSLS")) {
        this.style = style
        this.color = color
        this.width = width
    }

    public var style: SimpleLineSymbolStyle
        get() = SimpleLineSymbolStyle.named(value("style", "Solid"))
        set(value) = put("style", value.name)

    public var isAntiAlias: Boolean
        get() = value("isAntiAlias", false)
        set(value) = put("isAntiAlias", value)
}

public sealed class SimpleLineSymbolStyle(internal val name: String) {
    public object Dash : SimpleLineSymbolStyle("Dash")
    public object Dot : SimpleLineSymbolStyle("Dot")
    public object Null : SimpleLineSymbolStyle("Null")
    public object ShortDash : SimpleLineSymbolStyle("ShortDash")
    public object Solid : SimpleLineSymbolStyle("Solid")

    internal companion object {
        /**
         * In this stub a stored name matching none of these five styles reads back as Solid rather
         * than failing.
         */
        fun named(name: String): SimpleLineSymbolStyle =
            listOf(Dash, Dot, Null, ShortDash, Solid).firstOrNull { it.name == name } ?: Solid
    }
}
