package com.sytenix.arcgisservices

import com.sytenix.internal.jni.CoreFullTimeExtentChangedCallbackListener
import com.sytenix.internal.jni.CoreTimeAware
import com.sytenix.mapping.TimeExtent
import com.sytenix.mapping.TimeValue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Wraps a core time-aware object. Flags pass straight through, while time values are cached after
 * their first conversion.
 */
internal class TimeAwareImpl(internal val coreTimeAware: CoreTimeAware) : TimeAware {
    override var isTimeFilteringEnabled: Boolean
        get() = coreTimeAware.isTimeFilteringEnabled
        set(value) { coreTimeAware.isTimeFilteringEnabled = value }

    override val supportsTimeFiltering: Boolean
        get() = coreTimeAware.supportsTimeFiltering

    override val timeInterval: TimeValue?
        get() {
            // The first converted interval is kept, so later core changes to the interval are not
            // seen here.
            return _timeInterval ?: TimeValue.Factory.convertToPublic(coreTimeAware.timeInterval).also {
                _timeInterval = it
            }
        }

    override var timeOffset: TimeValue?
        get() {
            // The cached offset is returned once set. Setting null clears it, so the next read
            // converts the core value again.
            return _timeOffset ?: TimeValue.Factory.convertToPublic(coreTimeAware.timeOffset).also {
                _timeOffset = it
            }
        }
        set(value) {
            // Updates the cache and the core object together, so the getter and the core object
            // report the same offset.
            _timeOffset = value
            coreTimeAware.timeOffset = value?.coreTimeValue
        }

    private var _timeInterval: TimeValue? = null
    private var _timeOffset: TimeValue? = null
    /**
     * Seeded from the core extent at construction, so collectors get a value before any change
     * callback fires.
     */
    private val _fullTimeExtent: MutableStateFlow<TimeExtent?> =
        MutableStateFlow(coreTimeAware.fullTimeExtent.let {
            TimeExtent.Factory.convertToPublic(it)
        })

    /**
     * The full extent of data may be limited to certain time range(s).
     * If the full extent of data is limited for some reason (e.g., database
     * configuration), a value can be set to this property to indicate what
     * the full extent of data available is.
     */
    override val fullTimeExtent: StateFlow<TimeExtent?> = _fullTimeExtent.asStateFlow()

    // create a CoreFullTimeExtentChangedCallbackListener which will be used to register a call back
    // to keep track of change to full time extent of the core objects
    private val fullTimeExtentChangedCallbackListener =
        CoreFullTimeExtentChangedCallbackListener {
        // if the listener is called update the flow
        _fullTimeExtent.value = coreTimeAware.fullTimeExtent.let {
            TimeExtent.Factory.convertToPublic(it)
        }
    }

    /**
     * Must stay after the listener property. Initializers run in declaration order, so the
     * listener is non-null when it is registered.
     */
    init {
        coreTimeAware.setFullTimeExtentChangedCallback(fullTimeExtentChangedCallbackListener)
    }
}
