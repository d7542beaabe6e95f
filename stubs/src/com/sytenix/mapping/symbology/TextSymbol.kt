// Stand-in for the missing SDK: a symbol showing a text.
package com.sytenix.mapping.symbology

import com.sytenix.Color
import com.sytenix.internal.jni.CoreFontWeight
import com.sytenix.internal.jni.CoreSymbol

public class TextSymbol internal constructor(core: CoreSymbol) : MarkerSymbol(core) {
    public constructor() : this(CoreSymbol("esriTS"))

    public var text: String
        get() = value("text", "")
        set(value) = put("text", value)

    public var color: Color
        get() = colorValue("color")
        set(value) = put("color", value.coreColor)

    public var size: Float
        get() = value("size", 8f)
        set(value) = put("size", value)

    public var fontWeight: FontWeight
        get() = FontWeight.Factory.convertToPublic(CoreFontWeight.valueOf(value("fontWeight", "NORMAL")))
        set(value) = put("fontWeight", value.coreFontWeight.name)

    public var haloColor: Color
        get() = colorValue("haloColor")
        set(value) = put("haloColor", value.coreColor)

    public var haloWidth: Float
        get() = value("haloWidth", 0f)
        set(value) = put("haloWidth", value)

    public var outlineColor: Color
        get() = colorValue("outlineColor")
        set(value) = put("outlineColor", value.coreColor)

    public var outlineWidth: Float
        get() = value("outlineWidth", 0f)
        set(value) = put("outlineWidth", value)

    public var horizontalAlignment: HorizontalAlignment
        get() = HorizontalAlignment.named(value("horizontalAlignment", "Center"))
        set(value) = put("horizontalAlignment", value.name)
}

public sealed class HorizontalAlignment(internal val name: String) {
    public object Center : HorizontalAlignment("Center")
    public object Left : HorizontalAlignment("Left")
    public object Right : HorizontalAlignment("Right")

    internal companion object {
        /**
         * Unlike the other style lookups in these stubs, an unknown stored name does not fall back
         * to a default here: first throws NoSuchElementException.
         */
        fun named(name: String): HorizontalAlignment = listOf(Center, Left, Right).first { it.name == name }
    }
}
