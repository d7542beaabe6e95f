package com.sytenix.arcgisservices

import com.sytenix.internal.jni.CoreLayerTimeInfo
import com.sytenix.internal.wrapping.WrappingFactory
import com.sytenix.mapping.TimeExtent
import com.sytenix.mapping.TimeValue

/**
 * Represents timeInfo for a layer.
 */
public class LayerTimeInfo internal constructor(internal val coreLayerTimeInfo: CoreLayerTimeInfo) {

    // Cached on first access.
    private var _interval: TimeValue? = null
    /**
     * Like _interval, these hold the converted wrapper so later reads return the same instance
     * instead of converting again.
     */
    private var _timeExtent: TimeExtent? = null
    private var _timeReference: TimeReference? = null

    /**
     * The end time field in the layer. This is only applicable to layers that represent continuous features.
     */
    public val endTimeField: String
        get() = coreLayerTimeInfo.endTimeField

    /**
     * Whether this layer has live data.
     */
    public val hasLiveData: Boolean
        get() = coreLayerTimeInfo.hasLiveData

    /**
     * The time interval for the layer.
     */
    public val interval: TimeValue?
        get() = _interval ?: run {
            // A null result leaves _interval null, so the next read converts again. Only a
            // non-null value is reused.
            TimeValue.Factory.convertToPublic(coreLayerTimeInfo.interval).also { _interval = it }
        }

    /**
     * The start time field in the layer. This is only applicable to layers that represent continuous features.
     */
    public val startTimeField: String
        get() = coreLayerTimeInfo.startTimeField

    /**
     * The time extent for the layer.
     */
    public val timeExtent: TimeExtent?
        get() = _timeExtent ?: run {
            // Same caching as interval: a null extent is never stored.
            TimeExtent.Factory.convertToPublic(coreLayerTimeInfo.timeExtent).also { _timeExtent = it }
        }

    /**
     * The time reference information for the layer.
     */
    public val timeReference: TimeReference?
        get() = _timeReference ?: run {
            TimeReference.Factory.convertToPublic(coreLayerTimeInfo.timeReference).also { _timeReference = it }
        }

    /**
     * The track Id field in the layer. This is only applicable to layers that represent tracks.
     */
    public val trackIdField: String
        get() = coreLayerTimeInfo.trackIdField

    /**
     * Wraps an existing CoreLayerTimeInfo through the internal constructor. The cached fields
     * start empty for each new wrapper.
     */
    internal object Factory : WrappingFactory<CoreLayerTimeInfo, LayerTimeInfo>(::LayerTimeInfo)
}
