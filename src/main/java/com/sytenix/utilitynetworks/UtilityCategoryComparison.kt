package com.sytenix.utilitynetworks

import com.sytenix.internal.jni.CoreUtilityCategoryComparison
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * An expression that compares against the existence of a category.
 */
public class UtilityCategoryComparison internal constructor(
    internal val coreUtilityCategoryComparison: CoreUtilityCategoryComparison
) : UtilityTraceConditionalExpression(coreUtilityCategoryComparison) {
    /**
     * The target category.
     */
    public val category: UtilityCategory
        get() {
            // Wrap the core category only on first read and keep it, so later reads return the
            // same UtilityCategory instance instead of a new wrapper each time.
            if (_category == null) {
                _category = UtilityCategory.Factory.convertToPublic(coreUtilityCategoryComparison.category)
            }
            // Non-null here, because the branch above assigns it whenever it was null.
            return _category!!
        }

    /**
     * Stays null until the first read of category, or until the constructor that takes a
     * UtilityCategory sets it.
     */
    private var _category: UtilityCategory? = null

    /**
     * The comparison operator expressing whether the category exists or doesn't exist.
     */
    public val comparisonOperator: UtilityCategoryComparisonOperator
        get() {
            // Unlike category, this is converted again on every read. The result is a singleton,
            // so repeated reads still return the identical object.
            return UtilityCategoryComparisonOperator.Factory.convertToPublic(
                coreUtilityCategoryComparison.comparisonOperator)
        }

    /**
     * Creates a [UtilityCategoryComparison] with the name of the target category and the target
     * comparison operator.
     *
     * @param categoryName The name of the category.
     * @param comparisonOperator The comparison operator.
     */
    public constructor (
        categoryName: String,
        comparisonOperator: UtilityCategoryComparisonOperator
    ): this (
        CoreUtilityCategoryComparison(
            categoryName,
            comparisonOperator.coreUtilityCategoryComparisonOperator
        )
    ) { }

    /**
     * Creates a [UtilityCategoryComparison] with the target category and the target comparison
     * operator.
     *
     * @param category The target category.
     * @param comparisonOperator The comparison operator.
     */
    public constructor (
        category: UtilityCategory,
        comparisonOperator: UtilityCategoryComparisonOperator
    ): this (
        CoreUtilityCategoryComparison(
            category.coreUtilityCategory,
            comparisonOperator.coreUtilityCategoryComparisonOperator
        )
    ) {
        // Seed the cache with the caller's instance, so category returns that same object rather
        // than a fresh wrapper around the same core category.
        _category = category
    }

    /**
     * [UtilityCategoryComparison] factory.
     */
    public object Factory : WrappingFactory<CoreUtilityCategoryComparison, UtilityCategoryComparison>(::UtilityCategoryComparison)
}
