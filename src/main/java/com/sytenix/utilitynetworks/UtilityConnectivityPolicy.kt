package com.sytenix.utilitynetworks

import com.sytenix.internal.jni.CoreUtilityConnectivityPolicy

/**
 * An enumeration indicating the connectivity policy to use with utility trace traversability.
 */
public sealed class UtilityConnectivityPolicy(
    internal val coreUtilityConnectivityPolicy: CoreUtilityConnectivityPolicy
) {
    /**
     * The any vertex connectivity policy.
     */
    public data object AnyVertex : UtilityConnectivityPolicy(
        CoreUtilityConnectivityPolicy.ANYVERTEX)

    /**
     * Converts `CoreUtilityConnectivityPolicy` values to `UtilityConnectivityPolicy`.
     */
    public object Factory {
        /**
         * Convert a `CoreUtilityConnectivityPolicy` to a `UtilityConnectivityPolicy`
         */
        public fun convertToPublic(coreUtilityConnectivityPolicy: CoreUtilityConnectivityPolicy): UtilityConnectivityPolicy {
            // Each core value maps back to the data object built from it, so the conversion
            // round-trips. A core value not listed throws IllegalArgumentException, so a new
            // policy needs a new object and a branch here. Being data objects, these print their
            // own names in toString.
            return when (coreUtilityConnectivityPolicy) {
                CoreUtilityConnectivityPolicy.NONE -> None
                CoreUtilityConnectivityPolicy.ANYVERTEX -> AnyVertex
                CoreUtilityConnectivityPolicy.ENDVERTEX -> EndVertex
                else -> throw IllegalArgumentException("Could not convert internal CoreUtilityConnectivityPolicy enum value to public type.")
            }
        }
    }

    /**
     * The end vertex connectivity policy.
     */
    public data object EndVertex : UtilityConnectivityPolicy(
        CoreUtilityConnectivityPolicy.ENDVERTEX)

    /**
     * No connectivity policy.
     */
    public data object None : UtilityConnectivityPolicy(
        CoreUtilityConnectivityPolicy.NONE)
}
