package com.sytenix.utilitynetworks

import com.sytenix.internal.jni.CoreUtilityTraceType

/**
 * The various trace types of a utility network trace.
 */
public sealed class UtilityTraceType(
    internal val coreUtilityTraceType: CoreUtilityTraceType
) {

    /**
     * A connected trace traverses all network elements that are connected to the starting location(s).
     */
    public object Connected : UtilityTraceType(CoreUtilityTraceType.CONNECTED)

    /**
     * A downstream trace finds elements downstream of the starting location(s).
     */
    public object Downstream : UtilityTraceType(CoreUtilityTraceType.DOWNSTREAM)

    /**
     * An isolation trace traverses a network to locate problematic areas.
     */
    public object Isolation : UtilityTraceType(CoreUtilityTraceType.ISOLATION)

    /**
     * A loop trace returns the loops found in the network that satisfy the specified trace configuration.
     */
    public object Loops : UtilityTraceType(CoreUtilityTraceType.LOOPS)

    /**
     * A shortest path trace traverses all elements that comprise the shortest path from one starting location to one
     * or more termination locations.
     */
    public object ShortestPath : UtilityTraceType(CoreUtilityTraceType.SHORTESTPATH)

    /**
     * A subnetwork trace returns the connected elements in each subnetwork.
     */
    public object Subnetwork : UtilityTraceType(CoreUtilityTraceType.SUBNETWORK)

    /**
     * An upstream trace finds elements upstream of the starting location(s).
     */
    public object Upstream : UtilityTraceType(CoreUtilityTraceType.UPSTREAM)

    /**
     * A factory class for creating and converting objects between `public` and `internal` enums.
     */
    internal object Factory {

        /**
         * Converts [coreUtilityTraceType] to the corresponding public UtilityTraceType instance.
         *
         * @return [Connected], [Subnetwork], [Upstream], [Downstream], [Isolation], [Loops], or [ShortestPath]
         * @throws IllegalArgumentException Could not convert internal CoreUtilityTraceType enum value to public type.
         */
        fun convertToPublic(
            coreUtilityTraceType: CoreUtilityTraceType
        ): UtilityTraceType {
            // The branches are in a different order from the declarations, which is harmless
            // because each branch matches exactly one distinct core value. A new public trace type
            // needs its own branch here. Otherwise its core value falls through to else and throws
            // IllegalArgumentException, even though the public object exists.
            return when (coreUtilityTraceType) {
                CoreUtilityTraceType.CONNECTED -> Connected
                CoreUtilityTraceType.SUBNETWORK -> Subnetwork
                CoreUtilityTraceType.UPSTREAM -> Upstream
                CoreUtilityTraceType.DOWNSTREAM -> Downstream
                CoreUtilityTraceType.ISOLATION -> Isolation
                CoreUtilityTraceType.LOOPS -> Loops
                CoreUtilityTraceType.SHORTESTPATH -> ShortestPath
                else -> throw IllegalArgumentException("Could not convert internal CoreUtilityTraceType enum value to public type.")
            }
        }
    }
}
