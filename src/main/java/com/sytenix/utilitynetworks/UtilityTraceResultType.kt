package com.sytenix.utilitynetworks

import com.sytenix.internal.jni.CoreUtilityTraceResultType

/**
 * The results of a trace are classified into three higher-level groups,
 * defined by a value from the UtilityTraceResultType enumeration.
 */
public sealed class UtilityTraceResultType(
    internal val coreUtilityTraceResultType: CoreUtilityTraceResultType
) {

    /**
     * The results of the trace include the network elements.
     */
    public object Elements : UtilityTraceResultType(CoreUtilityTraceResultType.ELEMENTS)

    /**
     * The results of the trace include the function outputs.
     */
    public object FunctionOutputs : UtilityTraceResultType(CoreUtilityTraceResultType.FUNCTIONOUTPUTS)

    /**
     * The results of the trace include a geometry.
     */
    public object Geometry : UtilityTraceResultType(CoreUtilityTraceResultType.GEOMETRY)

    /**
     * A factory class for converting objects between public and internal APIs.
     */
    internal object Factory {
        /**
         * Converts an internal [coreUtilityTraceResultType] to a public [UtilityTraceResultType].
         *
         * Returns [Elements], [FunctionOutputs], or  [Geometry]
         * @throws IllegalArgumentException Could not convert internal CoreUtilityTraceResultType enum value to public type.
         */
        fun convertToPublic(
            coreUtilityTraceResultType: CoreUtilityTraceResultType
        ): UtilityTraceResultType {
            // Only the three listed core values are accepted; any other value reaches the else
            // branch and throws IllegalArgumentException. Each branch returns a singleton object,
            // so callers can compare the result by identity or with a `when` over the sealed
            // class.
            return when (coreUtilityTraceResultType) {
                CoreUtilityTraceResultType.ELEMENTS -> Elements
                CoreUtilityTraceResultType.FUNCTIONOUTPUTS -> FunctionOutputs
                CoreUtilityTraceResultType.GEOMETRY -> Geometry
                else -> throw IllegalArgumentException("Could not convert internal CoreUtilityTraceResultType enum value to public type.")
            }
        }
    }
}
