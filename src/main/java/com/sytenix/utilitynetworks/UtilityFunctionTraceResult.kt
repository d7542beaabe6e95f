/*
 * Wraps a core function trace result as a public trace result, passing the same core object to the
 * base class constructor. The functionOutputs getter keeps no cache, so every read converts the
 * core list again.
 */
package com.sytenix.utilitynetworks

import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreUtilityFunctionTraceResult
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * The result of a utility function trace.
 *
 */
public class UtilityFunctionTraceResult internal constructor(internal val coreUtilityFunctionTraceResult: CoreUtilityFunctionTraceResult) :
    UtilityTraceResult(coreUtilityFunctionTraceResult) {

    /**
     * Creates function trace result wrappers from core objects through the constructor reference
     * given to the generic wrapping factory.
     */
    public object Factory : WrappingFactory<CoreUtilityFunctionTraceResult, UtilityFunctionTraceResult>(::UtilityFunctionTraceResult)

    /**
     * Returns the function result objects.
     */
    public val functionOutputs: List<UtilityTraceFunctionOutput>
        get() = coreUtilityFunctionTraceResult.functionOutputs.convertToPublic()
}
