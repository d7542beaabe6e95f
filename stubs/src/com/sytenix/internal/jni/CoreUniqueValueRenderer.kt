// Stand-in for the missing SDK runtime: a unique value renderer held as plain values.
package com.sytenix.internal.jni

public class CoreUniqueValueRenderer(
    public val fieldNames: CoreVector,
    public val uniqueValues: CoreVector,
    public var defaultLabel: String,
    public var defaultSymbol: CoreSymbol?
) : CoreRenderer() {
    override fun clone(): CoreRenderer =
        CoreUniqueValueRenderer(fieldNames, uniqueValues, defaultLabel, defaultSymbol?.clone())
}
