package com.sytenix.utilitynetworks

import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreUtilityTraceResult

/**
 * The abstract superclass of all trace result types.
 */
public sealed class UtilityTraceResult(
    internal val coreUtilityTraceResult: CoreUtilityTraceResult
) {

    /**
     * Object that represents the nearest neighbor results.
     */
    public val nearestNeighborResult: UtilityNearestNeighborResult
        get() = UtilityNearestNeighborResult.Factory.convertToPublic(coreUtilityTraceResult.nearestNeighborResult)

    /**
     * The specific type of this [UtilityTraceResult].
     */
    internal val objectType: UtilityTraceResultObjectType
        get() = UtilityTraceResultObjectType.Factory.convertToPublic(coreUtilityTraceResult.objectType)

    /**
     * Warning messages returned from a trace.
     */
    public val warnings: List<String>
        get() {
            // There is no backing field, so each read fetches the warnings from the core result
            // again.
            return coreUtilityTraceResult.warnings.convertToPublic()
        }

    /**
     * A factory class for creating and converting objects between `public` and `internal` enums.
     */
    internal object Factory : UtilityTraceResultFactory()
}
