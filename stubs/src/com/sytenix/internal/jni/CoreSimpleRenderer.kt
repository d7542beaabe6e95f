// Stand-in for the missing SDK runtime: a simple renderer held as plain values.
package com.sytenix.internal.jni

public class CoreSimpleRenderer(public var symbol: CoreSymbol?) : CoreRenderer() {
    public var description: String = ""
    public var label: String = ""

    override fun clone(): CoreRenderer = CoreSimpleRenderer(symbol?.clone()).also {
        it.description = description
        it.label = label
    }
}
