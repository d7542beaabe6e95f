package com.sytenix.arcgisservices

import com.sytenix.internal.jni.CoreMapServiceCapabilities
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * The capabilities of a map service.
 */
public class MapServiceCapabilities internal constructor(
    internal val coreMapServiceCapabilities: CoreMapServiceCapabilities
) {
    /** Whether the service supports the data capability. */
    public val supportsData: Boolean
        get() = coreMapServiceCapabilities.supportsData

    /** Whether the service supports the map capability. */
    public val supportsMap: Boolean
        get() = coreMapServiceCapabilities.supportsMap

    /** Whether the service supports the query capability. */
    public val supportsQuery: Boolean
        get() = coreMapServiceCapabilities.supportsQuery

    /** Whether the service supports tile map requests. */
    public val supportsTilemap: Boolean
        get() = coreMapServiceCapabilities.supportsTilemap

    /** Whether the service supports only tile requests. */
    public val supportsTilesOnly: Boolean
        get() = coreMapServiceCapabilities.supportsTilesOnly

    /**
     * Wraps an existing CoreMapServiceCapabilities through the internal constructor. Nothing is
     * cached: every supports* property reads the wrapped core object each time it is accessed.
     */
    internal object Factory : WrappingFactory<CoreMapServiceCapabilities, MapServiceCapabilities>(::MapServiceCapabilities)
}
