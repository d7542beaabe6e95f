package com.sytenix.utilitynetworks

import com.sytenix.internal.jni.CoreUtilityCategoryComparisonOperator

/**
 * An enumeration of the comparison operators for the existence of a utility category.
 */
public sealed class UtilityCategoryComparisonOperator(
    internal val coreUtilityCategoryComparisonOperator: CoreUtilityCategoryComparisonOperator
) {
    /**
     * Specifies that the utility category does not exist.
     */
    public object DoesNotExist : UtilityCategoryComparisonOperator(
        CoreUtilityCategoryComparisonOperator.DOESNOTEXIST)

    /**
     * Specifies that the utility category exists.
     */
    public object Exists : UtilityCategoryComparisonOperator(
        CoreUtilityCategoryComparisonOperator.EXISTS)

    /**
     * Converts `CoreUtilityCategoryComparisonOperator` values to `UtilityCategoryComparisonOperator`.
     */
    public object Factory {
        /**
         * Convert a `CoreUtilityCategoryComparisonOperator` to a `UtilityCategoryComparisonOperator`
         */
        public fun convertToPublic(coreUtilityCategoryComparisonOperator: CoreUtilityCategoryComparisonOperator): UtilityCategoryComparisonOperator {
            // Only EXISTS and DOESNOTEXIST are mapped. Any other core value throws
            // IllegalArgumentException. Each branch must be the inverse of the object's
            // constructor argument, so converting Exists' core value returns Exists again.
            return when (coreUtilityCategoryComparisonOperator) {
                CoreUtilityCategoryComparisonOperator.EXISTS -> Exists
                CoreUtilityCategoryComparisonOperator.DOESNOTEXIST -> DoesNotExist
                else -> throw IllegalArgumentException("Could not convert internal CoreUtilityCategoryComparisonOperator enum value to public type.")
            }
        }
    }
}
