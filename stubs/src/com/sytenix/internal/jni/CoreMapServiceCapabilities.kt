// Stand-in for the missing SDK runtime: map service capabilities read from a service's "capabilities" text.
package com.sytenix.internal.jni

public class CoreMapServiceCapabilities(capabilities: String, public val supportsTilesOnly: Boolean = false) {
    private val names = capabilities.split(',').map { it.trim().lowercase() }
    public val supportsData: Boolean get() = "data" in names
    public val supportsMap: Boolean get() = "map" in names
    public val supportsQuery: Boolean get() = "query" in names
    public val supportsTilemap: Boolean get() = "tilemap" in names
}
