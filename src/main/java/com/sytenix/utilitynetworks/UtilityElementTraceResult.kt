/*
 * Wraps a core element trace result as a public trace result, passing the same core object to the
 * base class. The elements getter has no backing field, so each read fetches and converts the core
 * list again.
 */
package com.sytenix.utilitynetworks

import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreUtilityElementTraceResult
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * The result of a utility element trace.
 *
 */
public class UtilityElementTraceResult internal constructor(internal val coreUtilityElementTraceResult: CoreUtilityElementTraceResult) :
    UtilityTraceResult(coreUtilityElementTraceResult) {

    /**
     * Builds wrappers from core element trace results through the constructor reference handed to
     * the generic wrapping factory.
     */
    public object Factory : WrappingFactory<CoreUtilityElementTraceResult, UtilityElementTraceResult>(::UtilityElementTraceResult)

    /**
     * A collection of utility elements.
     */
    public val elements: List<UtilityElement>
        get() = coreUtilityElementTraceResult.elements.convertToPublic()
}
