package com.sytenix.utilitynetworks

import com.sytenix.internal.jni.CoreUtilityAttributeComparisonOperator

/**
 * An enumeration of the different types of comparison operators that can be used when comparing
 * between a utility network attribute and a utility attribute.
 */
public sealed class UtilityAttributeComparisonOperator(
    internal val coreUtilityAttributeComparisonOperator: CoreUtilityAttributeComparisonOperator
) {
    /**
     * Specifies that the attribute should not include any values specified by the utility
     * attribute comparison.
     */
    public object DoesNotIncludeAny : UtilityAttributeComparisonOperator(
        CoreUtilityAttributeComparisonOperator.DOESNOTINCLUDEANY)

    /**
     * Specifies that the attribute should not include the value specified by the utility
     * attribute comparison.
     */
    public object DoesNotIncludeTheValues : UtilityAttributeComparisonOperator(
        CoreUtilityAttributeComparisonOperator.DOESNOTINCLUDETHEVALUES)

    /**
     * Specifies that the attribute should be equal to the value specified by the utility
     * attribute comparison.
     */
    public object Equal : UtilityAttributeComparisonOperator(
        CoreUtilityAttributeComparisonOperator.EQUAL)

    /**
     * Converts `CoreUtilityAttributeComparisonOperator` values to `UtilityAttributeComparisonOperator`.
     */
    public object Factory {
        /**
         * Convert a `CoreUtilityAttributeComparisonOperator` to a `UtilityAttributeComparisonOperator`
         */
        public fun convertToPublic(coreUtilityAttributeComparisonOperator: CoreUtilityAttributeComparisonOperator): UtilityAttributeComparisonOperator {
            // Each branch must be the inverse of the core value its object passes to the
            // constructor, so converting an object's own core value gives back that same object.
            // Any core value not listed falls to else and throws IllegalArgumentException, so a
            // new core operator needs both a new object and a branch here.
            return when (coreUtilityAttributeComparisonOperator) {
                // Every result is a shared singleton object, so callers can compare operators with
                // == or match them with `is` in a when.
                CoreUtilityAttributeComparisonOperator.EQUAL -> Equal
                CoreUtilityAttributeComparisonOperator.NOTEQUAL -> NotEqual
                CoreUtilityAttributeComparisonOperator.GREATERTHAN -> GreaterThan
                CoreUtilityAttributeComparisonOperator.GREATERTHANEQUAL -> GreaterThanEqual
                CoreUtilityAttributeComparisonOperator.LESSTHAN -> LessThan
                CoreUtilityAttributeComparisonOperator.LESSTHANEQUAL -> LessThanEqual
                CoreUtilityAttributeComparisonOperator.INCLUDESTHEVALUES -> IncludesTheValues
                // DOESNOTINCLUDETHEVALUES and DOESNOTINCLUDEANY are separate core values with
                // separate objects. Mapping one to the other would silently change how a
                // comparison is evaluated.
                CoreUtilityAttributeComparisonOperator.DOESNOTINCLUDETHEVALUES -> DoesNotIncludeTheValues
                CoreUtilityAttributeComparisonOperator.INCLUDESANY -> IncludesAny
                CoreUtilityAttributeComparisonOperator.DOESNOTINCLUDEANY -> DoesNotIncludeAny
                else -> throw IllegalArgumentException("Could not convert internal CoreUtilityAttributeComparisonOperator enum value to public type.")
            }
        }
    }

    /**
     * Specifies that the attribute should be greater than the value specified by the utility
     * attribute comparison.
     */
    public object GreaterThan : UtilityAttributeComparisonOperator(
        CoreUtilityAttributeComparisonOperator.GREATERTHAN)

    /**
     * Specifies that the attribute should be greater than or equal to the value specified by
     * the utility attribute comparison.
     */
    public object GreaterThanEqual : UtilityAttributeComparisonOperator(
        CoreUtilityAttributeComparisonOperator.GREATERTHANEQUAL)

    /**
     * Specifies that the attribute should include any value specified by the utility attribute
     * comparison.
     */
    public object IncludesAny : UtilityAttributeComparisonOperator(
        CoreUtilityAttributeComparisonOperator.INCLUDESANY)

    /**
     * Specifies that the attribute should include the value specified by the utility attribute
     * comparison.
     */
    public object IncludesTheValues : UtilityAttributeComparisonOperator(
        CoreUtilityAttributeComparisonOperator.INCLUDESTHEVALUES)

    /**
     * Specifies that the attribute should be less than the value specified by the utility
     * attribute comparison.
     */
    public object LessThan : UtilityAttributeComparisonOperator(
        CoreUtilityAttributeComparisonOperator.LESSTHAN)

    /**
     * Specifies that the attribute should be less than or equal to the value specified by the
     * utility attribute comparison.
     */
    public object LessThanEqual : UtilityAttributeComparisonOperator(
        CoreUtilityAttributeComparisonOperator.LESSTHANEQUAL)

    /**
     * Specifies that the attribute should not be equal to the value specified by the utility
     * attribute comparison.
     */
    public object NotEqual : UtilityAttributeComparisonOperator(
        CoreUtilityAttributeComparisonOperator.NOTEQUAL)
}
