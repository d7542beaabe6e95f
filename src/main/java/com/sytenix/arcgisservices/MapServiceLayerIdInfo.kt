package com.sytenix.arcgisservices

import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreMapServiceLayerIdInfo
import com.sytenix.internal.kotlinextensions.lte
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * The id information including visibility for an ArcGIS map or image service layer.
 * It can be used to identify the layer as well as get parent-child sublayer relationships.
 */
public class MapServiceLayerIdInfo internal constructor(internal val coreMapServiceLayerIdInfo: CoreMapServiceLayerIdInfo) :
    IdInfo(coreMapServiceLayerIdInfo) {

    /**
     * True if this sublayer is visible by default.
     */
    public fun isVisibleByDefault(): Boolean = coreMapServiceLayerIdInfo.defaultVisibility

    /**
     * The maximum scale value allowed before this sublayer is hidden, or null if not positive.
     */
    public val maxScale: Double?
        get() = coreMapServiceLayerIdInfo.maxScale.takeIf { !it.lte(0.0) && !it.isNaN() }

    /**
     * The minimum scale value allowed before this sublayer is visible or shown, or null if not positive.
     */
    public val minScale: Double?
        get() = coreMapServiceLayerIdInfo.minScale.takeIf { !it.lte(0.0) && !it.isNaN() }

    /**
     * The sublayer service layer type.
     */
    public val serviceType: ArcGISMapServiceSublayerType
        get() = ArcGISMapServiceSublayerType.Factory.convertToPublic(coreMapServiceLayerIdInfo.serviceType)

    /**
     * A list of the sublayer IDs of the sublayers that make up this, if this is a Group layer.
     */
    public val sublayerIds: List<Long>
        get() = coreMapServiceLayerIdInfo.sublayerIds.convertToPublic()

    /**
     * The ID of the parent sublayer used for nesting layers in a group layered map service, or null if there is none.
     */
    public val parentLayerId: Long?
        get() = coreMapServiceLayerIdInfo.parentLayerId.takeIf { it != -1L }

    /**
     * Wraps an existing CoreMapServiceLayerIdInfo, and the same core object also backs the IdInfo
     * base. Values are mapped on each read. A parentLayerId of -1 becomes null, and a scale that
     * is NaN or for which lte(0.0) holds becomes null, so a maxScale of 0.0 reads as null.
     */
    internal object Factory : WrappingFactory<CoreMapServiceLayerIdInfo, MapServiceLayerIdInfo>(::MapServiceLayerIdInfo)
}
