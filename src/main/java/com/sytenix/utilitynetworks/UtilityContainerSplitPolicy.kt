package com.sytenix.utilitynetworks

import com.sytenix.internal.jni.CoreUtilityContainerSplitPolicy

/**
 * An enumeration indicating the container split policy.
 */
public sealed class UtilityContainerSplitPolicy(
    internal val coreUtilityContainerSplitPolicy: CoreUtilityContainerSplitPolicy
) {

    /**
     * Does not split the content of containers.
     */
    public data object DoNotSplitContent : UtilityContainerSplitPolicy(
        CoreUtilityContainerSplitPolicy.DONOTSPLITCONTENT)

    /**
     * Converts `CoreUtilityContainerSplitPolicy` values to `UtilityContainerSplitPolicy`.
     */
    public object Factory {
        /**
         * Convert a `CoreUtilityContainerSplitPolicy` to a `UtilityContainerSplitPolicy`
         */
        public fun convertToPublic(coreUtilityContainerSplitPolicy: CoreUtilityContainerSplitPolicy): UtilityContainerSplitPolicy {
            // Each core value maps back to the data object constructed with it, so the conversion
            // round-trips. NONE maps to the None object and is not a null result. Any other core
            // value throws IllegalArgumentException, so a new policy needs both an object and a
            // branch here.
            return when (coreUtilityContainerSplitPolicy) {
                CoreUtilityContainerSplitPolicy.NONE -> None
                CoreUtilityContainerSplitPolicy.DONOTSPLITCONTENT -> DoNotSplitContent
                CoreUtilityContainerSplitPolicy.SPLITCONTENT -> SplitContent
                else -> throw IllegalArgumentException("Could not convert internal CoreUtilityContainerSplitPolicy enum value to public type.")
            }
        }
    }

    /**
     * No container split policy.
     */
    public data object None : UtilityContainerSplitPolicy(
        CoreUtilityContainerSplitPolicy.NONE)

    /**
     * Splits the content of containers.
     */
    public data object SplitContent : UtilityContainerSplitPolicy(
        CoreUtilityContainerSplitPolicy.SPLITCONTENT)
}
