package com.sytenix.utilitynetworks

import com.sytenix.internal.jni.CoreUtilityTraceResultObjectType

/**
 * Enumerates the specific types of [UtilityTraceResult].
 */
public sealed class UtilityTraceResultObjectType private constructor(
    internal val coreUtilityTraceResultObjectType: CoreUtilityTraceResultObjectType
) {
    /**
     * Result of element traces.
     */
    public object UtilityElementTraceResult : UtilityTraceResultObjectType(com.sytenix.internal.jni.CoreUtilityTraceResultObjectType.UTILITYELEMENTTRACERESULT)

    /**
     * Result of function traces.
     */
    public object UtilityFunctionTraceResult : UtilityTraceResultObjectType(com.sytenix.internal.jni.CoreUtilityTraceResultObjectType.UTILITYFUNCTIONTRACERESULT)

    /**
     * Result of creating a geometry of the trace result.
     */
    public object UtilityGeometryTraceResult : UtilityTraceResultObjectType(com.sytenix.internal.jni.CoreUtilityTraceResultObjectType.UTILITYGEOMETRYTRACERESULT)
    /**
     * A factory class for creating and converting objects between `public` and `internal` enums.
     */
    internal object Factory {

        /**
         * Converts [coreUtilityTraceResultObjectType] to the corresponding public `UtilityTraceResultObjectType` equivalent.
         * @return the [UtilityTraceResultObjectType]
         */
        fun convertToPublic(
            coreUtilityTraceResultObjectType: CoreUtilityTraceResultObjectType
        ): UtilityTraceResultObjectType {
            // Each core value maps to one of the singleton objects, so the results can be compared
            // by identity. Any core value not matched here throws IllegalArgumentException instead
            // of falling back to a default. A new public object needs its own branch.
            return when (coreUtilityTraceResultObjectType) {
                CoreUtilityTraceResultObjectType.UTILITYELEMENTTRACERESULT -> UtilityElementTraceResult
                CoreUtilityTraceResultObjectType.UTILITYFUNCTIONTRACERESULT -> UtilityFunctionTraceResult
                CoreUtilityTraceResultObjectType.UTILITYGEOMETRYTRACERESULT -> UtilityGeometryTraceResult
                else -> throw IllegalArgumentException("Could not convert internal CoreUtilityTraceResultObjectType enum value to public type.")
            }
        }
    }
}
