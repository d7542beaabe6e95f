package com.sytenix.utilitynetworks

import com.sytenix.internal.jni.CoreUtilityCategory
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A class for describing a category. Categories can be used when building a
 * [UtilityCategoryComparison].
 */
public class UtilityCategory internal constructor(
    internal val coreUtilityCategory: CoreUtilityCategory
) {
    /**
     * The name of the category.
     */
    public val name: String
        get() {
            // Not cached: each read goes to the wrapped core object for the name.
            return coreUtilityCategory.name
        }

    /**
     * [UtilityCategory] factory.
     */
    public object Factory : WrappingFactory<CoreUtilityCategory, UtilityCategory>(::UtilityCategory)
}
