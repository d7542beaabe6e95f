// Stand-in for the missing SDK: the base of line symbols.
package com.sytenix.mapping.symbology

import com.sytenix.Color
import com.sytenix.internal.jni.CoreLineSymbol

/**
 * Color and width are stored in and read from this stub's string-keyed value map, and width falls
 * back to 1 while unset.
 */
public abstract class LineSymbol internal constructor(internal val coreLineSymbol: CoreLineSymbol) : Symbol(coreLineSymbol) {
    public var color: Color
        get() = colorValue("color")
        set(value) = put("color", value.coreColor)

    public var width: Float
        get() = value("width", 1f)
        set(value) = put("width", value)

    public object Factory {
        public fun convertToPublic(core: CoreLineSymbol?): LineSymbol? = Symbol.Factory.convertToPublic(core) as LineSymbol?
    }
}
