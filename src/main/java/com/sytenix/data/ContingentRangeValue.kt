/*
 * Wraps a core contingent range value and exposes the range bounds. The wrapper can register
 * itself in its factory cache when it is built. Each bound is converted from the core object on
 * its first read and kept for later reads.
 */
package com.sytenix.data

import com.sytenix.internal.coreextensions.convertToPublic
import com.sytenix.internal.jni.CoreContingentRangeValue
import com.sytenix.internal.wrapping.WrapperCachingFactory

/**
 * A contingent range value defines a range of valid values for a field.
 */
public class ContingentRangeValue internal constructor(
    coreContingentRangeValue: CoreContingentRangeValue,
    addToCache: Boolean
) : ContingentValue(coreContingentRangeValue) {
    internal val coreContingentRangeValue = coreContingentRangeValue

    init {
        if (addToCache) {
            // Registration runs during construction, so the wrapper is cached before the
            // constructor returns; the Factory lambda passes addToCache straight through.
            Factory.cache(coreObject = coreContingentRangeValue, wrapper = this)
        }
    }

    private var _maxValue : Any? = null
    /**
     * The maximum contingent range value.
     */
    public val maxValue : Any
        get() {
            // A non-null stored value returns at once, so for the maximum the conversion runs only
            // on the first read of each instance.
            if (_maxValue != null) return _maxValue!!
            val maxValue = coreContingentRangeValue.maxValue.convertToPublic()
            _maxValue = maxValue
            return _maxValue!!
        }

    private var _minValue : Any? = null
    /**
     * The minimum contingent range value.
     */
    public val minValue : Any
        get() {
            if (_minValue != null) return _minValue!!
            val minValue = coreContingentRangeValue.minValue.convertToPublic()
            _minValue = minValue
            return _minValue!!
        }

    public object Factory :
        WrapperCachingFactory<CoreContingentRangeValue, ContingentRangeValue>({ coreContingentRangeValue, addToCache ->
            ContingentRangeValue(coreContingentRangeValue, addToCache)
        })
}
